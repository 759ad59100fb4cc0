/*
 * Java peer for an activity whose logic runs in a managed Mono type. Registration binds the
 * back-button callback to a native method the runtime implements, and the constructors activate
 * the managed peer. The reference list keeps Java objects reachable for managed code.
 */
package ixlerix;

public class FurloughDashboardActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	/**
	 * ()V marks n_onBackPressed as taking nothing and returning void; the empty string ends the
	 * list.
	 */
	public static final String __md_methods = 
		"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
		"";
	static {
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.FurloughDashboardActivity, JalviLio.HREmployeeMobile", FurloughDashboardActivity.class, __md_methods);
	}


	public FurloughDashboardActivity ()
	{
		super ();
		if (getClass () == FurloughDashboardActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.FurloughDashboardActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
		}
	}


	public FurloughDashboardActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == FurloughDashboardActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.FurloughDashboardActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	@Override
	public void onBackPressed ()
	{
		// This override does not call super, so default back handling happens only if the managed
		// handler invokes it.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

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
