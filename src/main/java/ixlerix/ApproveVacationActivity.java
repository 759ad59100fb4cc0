/*
 * Links an Android activity to a managed Mono type and forwards its resume callback. The class
 * registers itself with the runtime on load, and constructors activate the managed peer. onResume
 * calls a native method that is bound through the registration string. A list keeps referenced
 * objects alive until it is cleared.
 */
package ixlerix;

public class ApproveVacationActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry holds the native method name, its JNI signature and a handler getter name,
		// separated by colons and ended by a newline; ()V means no arguments and a void return.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.ApproveVacationActivity, JalviLio.HREmployeeMobile", ApproveVacationActivity.class, __md_methods);
	}


	public ApproveVacationActivity ()
	{
		super ();
		if (getClass () == ApproveVacationActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.ApproveVacationActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public ApproveVacationActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ApproveVacationActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.ApproveVacationActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
