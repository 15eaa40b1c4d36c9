// Stand-in for the support library's base activity, which MainActivity extends under this
// obfuscated name and no registry serves. It adds nothing to android.app.Activity.
package android.support.v7.a;

import android.app.Activity;

public class b extends Activity {
}
