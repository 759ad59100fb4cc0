/*
 * Connects an activity to a managed Mono type and forwards two callbacks, menu item selection and
 * resume, to native methods. The static block registers both bindings once per class load.
 * Constructors activate the managed peer for exact instances. A reference list holds the objects
 * passed in until it is cleared.
 */
package ixlerix;

public class DirectorWorkPlanListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Two entries, one per forwarded method; the menu entry's signature takes an
		// android.view.MenuItem and returns a boolean (Z).
		__md_methods = 
			"n_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.DirectorWorkPlanListActivity, JalviLio.HREmployeeMobile", DirectorWorkPlanListActivity.class, __md_methods);
	}


	public DirectorWorkPlanListActivity ()
	{
		super ();
		if (getClass () == DirectorWorkPlanListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DirectorWorkPlanListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public DirectorWorkPlanListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DirectorWorkPlanListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DirectorWorkPlanListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * The native result is returned unchanged to Android, where true means the selection was
	 * handled and false lets other handlers see it.
	 */
	public boolean onOptionsItemSelected (android.view.MenuItem item)
	{
		return n_onOptionsItemSelected (item);
	}

	private native boolean n_onOptionsItemSelected (android.view.MenuItem item);


	public void onResume ()
	{
		n_onResume ();
	}

	/**
	 * Bound to the ()V entry in __md_methods.
	 */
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
