/*
 * Shows the help layout and hands clicks on its index button to an OpenIndexListener bound to this
 * activity.
 */
package lk.bhasha.helakuru.lite.help;

import android.os.Bundle;

import app.ui.common.BaseActivity;
import app.about.OpenIndexListener;

import lk.bhasha.helakuru.lite.R;

public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.index_button).setOnClickListener(new OpenIndexListener(HelpActivity.this));

    }
}
