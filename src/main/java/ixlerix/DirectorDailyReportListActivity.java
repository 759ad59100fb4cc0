/*
 * Connects an Android activity to a managed Mono type and routes its resume callback to native
 * code. The static block registers the class along with the n_onResume binding. The constructors
 * activate the managed peer, and each onResume call goes straight to that native method. Held
 * references sit in a list until they are cleared.
 */
package ixlerix;

public class DirectorDailyReportListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// This single entry binds n_onResume with signature ()V to the handler getter named after
		// the colon.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.DirectorDailyReportListActivity, JalviLio.HREmployeeMobile", DirectorDailyReportListActivity.class, __md_methods);
	}


	public DirectorDailyReportListActivity ()
	{
		super ();
		if (getClass () == DirectorDailyReportListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DirectorDailyReportListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public DirectorDailyReportListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DirectorDailyReportListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DirectorDailyReportListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * The Java side does no work of its own; the call goes directly to the native method bound for
	 * n_onResume.
	 */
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
