/*
 * Java peer for an activity implemented in a managed Mono type that overrides two callbacks.
 * Registration binds menu selection and resume to native methods. Each Java override passes its
 * call to the runtime, which runs the managed handler once the constructors have activated the
 * peer.
 */
package ixlerix;

public class EmployeeWorkPlanListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	/**
	 * n_onOptionsItemSelected takes an android.view.MenuItem, written Landroid/view/MenuItem;, and
	 * returns a boolean, written Z. n_onResume takes nothing and returns void, written ()V.
	 */
	public static final String __md_methods = 
		"n_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\n" +
		"n_onResume:()V:GetOnResumeHandler\n" +
		"";
	static {
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.EmployeeWorkPlanListActivity, JalviLio.HREmployeeMobile", EmployeeWorkPlanListActivity.class, __md_methods);
	}


	public EmployeeWorkPlanListActivity ()
	{
		super ();
		if (getClass () == EmployeeWorkPlanListActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeWorkPlanListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
		}
	}


	public EmployeeWorkPlanListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EmployeeWorkPlanListActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeWorkPlanListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	public boolean onOptionsItemSelected (android.view.MenuItem item)
	{
		// The managed handler's boolean is returned unchanged, so managed code alone decides
		// whether the selection counts as handled.
		return n_onOptionsItemSelected (item);
	}

	private native boolean n_onOptionsItemSelected (android.view.MenuItem item);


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
