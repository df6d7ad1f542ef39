// Host stand-in setting: Robolectric's own TabHost and TabSpec shadows keep tabs in lists of their
// own and add no tab indicators to the TabWidget, unlike a device. These shadows declare no
// method, so they replace those and the framework's real TabHost code runs.
package stub.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
