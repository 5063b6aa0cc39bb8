package app.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen (through BaseBillingActivity): an AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
