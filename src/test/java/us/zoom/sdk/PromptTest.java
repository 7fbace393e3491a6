/*
 * Checks the prompts the SDK raises before a join can go on: a certificate from an unfamiliar
 * host, an HTTPS proxy that needs credentials, and real-name SMS verification. The prompt listener
 * stores every handler it receives in one list in arrival order, so each test reads handlers by
 * index, answers through them, and then checks whether the meeting status moved on or stayed where
 * it was. The NoSystemProxy rule clears the JVM proxy properties, so only the proxy test sets
 * them, and tearDown leaves any meeting and idles the main looper.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belrozo.videobox.JoinByURLActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.jni.helper.ZoomMeetingSDKRealNameHelper;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    @Rule
    public final NoSystemProxy noSystemProxy = new NoSystemProxy();
    private Application app;
    private MeetingService service;
    /**
     * Holds handlers of different types in callback order; the real-name callback adds two
     * entries, retrieve and then verify.
     */
    private final List<Object> handlers = new ArrayList<>();
    private final ZoomSDKPromptListener listener = new ZoomSDKPromptListener() {
        @Override
        public void onSSLCertVerification(SSLCertVerificationHandler handler) {
            handlers.add(handler);
        }

        @Override
        public void onProxySettingNotification(ProxySettingHandler handler) {
            handlers.add(handler);
        }

        @Override
        public void onNeedRealNameAuth(IZoomRetrieveSMSVerificationCodeHandler retrieveHandler,
                                       IZoomVerifySMSVerificationCodeHandler verifyHandler) {
            handlers.add(retrieveHandler);
            handlers.add(verifyHandler);
        }
    };

    /**
     * Lets a test re-initialize the SDK with another domain after setUp has already done so; the
     * service is fetched again after each init.
     */
    private void init(String domain) {
        app = RuntimeEnvironment.getApplication();
        ZoomSDK.getInstance().initialize(app, domain);
        service = ZoomSDK.getInstance().getMeetingService();
    }

    @Before
    public void setUp() {
        init("meet.example.com");
        ZoomSDK.getInstance().addPromptListener(listener);
    }

    @After
    public void tearDown() {
        service.leaveCurrentMeeting(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the join was accepted and creates the URI activity from the queued intent
     * without idling; the tests read handlers right after this returns, so the prompts are raised
     * during the join itself.
     */
    private void join(String number) {
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.displayName = "Ann";
        assertEquals(0, service.joinMeetingWithParams(app, params, null));
        Robolectric.buildActivity(JoinByURLActivity.class, shadowOf(app).getNextStartedActivity()).create();
    }

    @Test
    public void anotherHostsCertificateIsAskedForAndTrustingItLetsTheJoinGoOn() {
        // A link to a host other than the initialized domain raises a certificate prompt, and
        // cancelling it keeps the status at IDLE.
        assertTrue(service.handZoomWebUrl("https://other.example.org/j/163456789"));
        SSLCertVerificationHandler cert = (SSLCertVerificationHandler) handlers.get(0);
        assertEquals("other.example.org", cert.getCertIssuedTo());
        cert.cancel();
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());

        // The second attempt adds a new handler at index 1, and trusting it completes the join
        // without any idling.
        assertTrue(service.handZoomWebUrl("https://other.example.org/j/163456789"));
        ((SSLCertVerificationHandler) handlers.get(1)).trust();
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
    }

    @Test
    public void aProxyAsksForCredentialsBeforeTheJoin() {
        // The rule clears these before each test and restores them after, so setting them here
        // affects only this test.
        System.setProperty("https.proxyHost", "proxy.example.com");
        System.setProperty("https.proxyPort", "8080");
        join("173456789");
        ProxySettingHandler proxy = (ProxySettingHandler) handlers.get(0);
        assertEquals("proxy.example.com", proxy.getProxyHost());
        assertEquals(8080, proxy.getProxyPort());
        // The join was accepted but stays IDLE until credentials are given through the handler.
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
        proxy.inputUsernamePassword("ann", "secret");
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
    }

    @Test
    public void aMeetingThatNeedsTheRealNameLetsTheUserInOnlyWithTheSmsCode() {
        // Switches the domain before joining; the real-name handlers then land at indices 0 and 1
        // while the meeting waits in CONNECTING.
        init("meet.example.cn");
        join("183456789");
        IZoomRetrieveSMSVerificationCodeHandler retrieve = (IZoomRetrieveSMSVerificationCodeHandler) handlers.get(0);
        IZoomVerifySMSVerificationCodeHandler verify = (IZoomVerifySMSVerificationCodeHandler) handlers.get(1);
        assertEquals(MeetingStatus.MEETING_STATUS_CONNECTING, service.getMeetingStatus());
        assertTrue(retrieve.retrieve("86", "13800138000"));
        // Reads back the code the helper sent after retrieve.
        String code = ZoomMeetingSDKRealNameHelper.getInstance().getLastSentCode();
        // Picks a code that always differs from the sent one, 000001 if the sent code is 000000
        // and 000000 otherwise, so verification must fail.
        assertFalse(verify.verify(code.equals("000000") ? "000001" : "000000", "Ann", "Lee"));
        assertTrue(verify.verify(code, "Ann", "Lee"));
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());

        service.leaveCurrentMeeting(false);
        shadowOf(Looper.getMainLooper()).idle();
        join("193456789");
        // The second join's retrieve handler is at index 2, after the first join's two; cancelling
        // through it leaves the meeting and returns to IDLE.
        assertTrue(((IZoomRetrieveSMSVerificationCodeHandler) handlers.get(2)).cancelAndLeaveMeeting());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
    }
}
