/*
 * Loads the native SAF library once, when the class initializes, unless
 * NativeConfig.nativeDisabled is set, and declares three static native methods backed by it.
 */
package valledor.framework.jni;

import android.util.Log;

import com.core.sdk.config.NativeConfig;

public class SAF_Jni {

	private static final String TAG = "SAF_Jni";
	private static boolean loaded = false;
	
	static {
		
		try {
			if(!NativeConfig.nativeDisabled) {
				System.loadLibrary("SAF");
				loaded = true;
			}
		} catch(UnsatisfiedLinkError e) {
			Log.e("SAF_Jni", "SAF-A Exception:515001");
		}
		
	}
	
	/**
	 * 用来获取当前版本号
	 * @return 当前SO版本号
	 */
	public native static int getVersion();
	
	public native static boolean checkPidWithPort(int paramInt1, int paramInt2);

	/**
	 * 密钥校验
	 */
	public native static boolean keyVerify(String mName, String keyDomian);
	
}
