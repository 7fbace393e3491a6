package us.zoom.androidlib.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities. It is an AppCompatActivity, so the dialogs that the screens
 * show through its support fragment manager get the AppCompat theme they need.
 */
public class ZMActivity extends AppCompatActivity {
}
