/*
 * Pairs an Android activity with a managed Mono type and forwards menu item selection to native
 * code. The static block registers that single binding once when the class loads. Both
 * constructors activate the managed peer, but only for exact instances. Objects passed to
 * monodroidAddReference are held in a lazily created list until they are cleared.
 */
package ixlerix;

public class EmployeeAllListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The signature (Landroid/view/MenuItem;)Z reads as one MenuItem argument and a boolean
		// return, which matches n_onOptionsItemSelected below.
		__md_methods = 
			"n_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\n" +
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.EmployeeAllListActivity, JalviLio.HREmployeeMobile", EmployeeAllListActivity.class, __md_methods);
	}


	public EmployeeAllListActivity ()
	{
		super ();
		if (getClass () == EmployeeAllListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeAllListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public EmployeeAllListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EmployeeAllListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeAllListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * The item is passed through unchanged, and the native boolean decides whether Android treats
	 * the selection as consumed.
	 */
	public boolean onOptionsItemSelected (android.view.MenuItem item)
	{
		return n_onOptionsItemSelected (item);
	}

	private native boolean n_onOptionsItemSelected (android.view.MenuItem item);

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
