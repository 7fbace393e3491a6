/*
 * Tests the in-meeting virtual background controller under Robolectric, against a meeting that the
 * InMeeting rule supplies. Before each test, the setup joins the meeting, removes every image the
 * user added and selects no background, so each test starts from the two built-in entries. Tests
 * add a 16x9 bitmap and check the controller's list, its selection, the image file and the app's
 * cache directory, along with the error codes for removals it refuses.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualBackgroundTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Fetched through the SDK singleton on each call; nothing is cached between calls.
     */
    private static InMeetingVirtualBackgroundController vb() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingVirtualBackgroundController();
    }

    @Before
    public void joinAndClear() {
        meeting.join("222333444", "Ann");
        // Only image entries are removed, so none and blur stay and the list is back to the two
        // entries that listsNoneAndBlurWithTheSelectedOne expects.
        for (IVirtualBGImageInfo bg : vb().getBGImageList()) {
            if (bg.getVbType() == VBType.VB_TYPE_IMAGE) {
                vb().removeBGImage(bg);
            }
        }
        vb().useNoneImage();
    }

    /**
     * Relies on the new image being appended to the end of the list; a failed add fails the
     * calling test here.
     */
    private IVirtualBGImageInfo addImage() {
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, vb().addBGImage(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888)));
        List<IVirtualBGImageInfo> list = vb().getBGImageList();
        return list.get(list.size() - 1);
    }

    @Test
    public void listsNoneAndBlurWithTheSelectedOne() {
        List<IVirtualBGImageInfo> list = vb().getBGImageList();
        assertEquals(2, list.size());
        assertEquals(VBType.VB_TYPE_NONE, list.get(0).getVbType());
        assertTrue(list.get(0).isSelect());
        assertEquals(VBType.VB_TYPE_BLUR, list.get(1).getVbType());
        assertFalse(list.get(1).isSelect());
    }

    @Test
    public void addsAnImageKeptInItsOwnFileAndDeletesTheTempFile() {
        IVirtualBGImageInfo image = addImage();
        assertEquals(VBType.VB_TYPE_IMAGE, image.getVbType());
        assertTrue(new File(image.getImagePath()).length() > 0);
        // An empty cache directory shows that the temporary file used while adding was deleted.
        assertEquals(0, meeting.app.getCacheDir().list().length);
    }

    @Test
    public void removesAnImageAndItsFile() {
        IVirtualBGImageInfo image = addImage();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, vb().removeBGImage(image));
        assertEquals(2, vb().getBGImageList().size());
        assertFalse(new File(image.getImagePath()).exists());
    }

    @Test
    public void usesAnImageThenBlurThenNone() {
        IVirtualBGImageInfo image = addImage();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, vb().useBGImage(image));
        // After setup the list is none (0), blur (1), then the added image (2).
        assertTrue(vb().getBGImageList().get(2).isSelect());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, vb().useBGImage(vb().getBGImageList().get(1)));
        assertTrue(vb().getBGImageList().get(1).isSelect());
        assertFalse(vb().getBGImageList().get(2).isSelect());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, vb().useNoneImage());
        assertTrue(vb().getBGImageList().get(0).isSelect());
    }

    @Test
    public void removalRules() {
        List<IVirtualBGImageInfo> list = vb().getBGImageList();
        // Built-in entries give WRONG_USEAGE rather than being removed.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, vb().removeBGImage(list.get(0)));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, vb().removeBGImage(list.get(1)));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, vb().removeBGImage(null));
        // Removing the same entry a second time gives OTHER_ERROR, since it has left the list.
        IVirtualBGImageInfo image = addImage();
        vb().removeBGImage(image);
        assertEquals("an image no longer in the list", MobileRTCSDKError.SDKERR_OTHER_ERROR, vb().removeBGImage(image));
    }
}
