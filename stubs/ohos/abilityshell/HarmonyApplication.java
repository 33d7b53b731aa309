// Stand-in for HarmonyOS's ohos.abilityshell.HarmonyApplication: on a HarmonyOS device it is the
// Android Application that also hosts the HarmonyOS abilities. No HarmonyOS here: a plain Application.
package ohos.abilityshell;

import android.app.Application;

public class HarmonyApplication extends Application {
}
