package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of every screen of the app.
 */
public class BaseActivity extends AppCompatActivity {
}
