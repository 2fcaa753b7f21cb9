/*
 * The help page opened from the login screen: it hosts HelpFragment, the web manual the drawer's
 * Help item shows.
 */
package in.galtetro.servicesupport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.galtetro.servicesupport.fragments.HelpFragment;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setSupportActionBar(findViewById(R.id.help_toolbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.help_container, new HelpFragment())
                    .commit();
        }
    }
}
