// Stand-in for the Flyme support library's AppCompatActivity (outside code, not served): the
// support library's AppCompatActivity whose action bar is a flyme ActionBar.
package flyme.support.v7.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {

    private SupportActionBarWrapper actionBar;

    @Override
    public ActionBar getSupportActionBar() {
        android.support.v7.app.ActionBar bar = super.getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || !actionBar.wraps(bar)) {
            actionBar = new SupportActionBarWrapper(bar, this);
        }
        return actionBar;
    }
}
