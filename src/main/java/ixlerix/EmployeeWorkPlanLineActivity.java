/*
 * Java peer for an activity backed by a managed Mono type. It is registered at class load with no
 * routed callbacks, and its constructors activate the managed peer. It also keeps a list of
 * references the runtime manages.
 */
package ixlerix;

public class EmployeeWorkPlanLineActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.EmployeeWorkPlanLineActivity, JalviLio.HREmployeeMobile", EmployeeWorkPlanLineActivity.class, __md_methods);
	}


	public EmployeeWorkPlanLineActivity ()
	{
		super ();
		if (getClass () == EmployeeWorkPlanLineActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeWorkPlanLineActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
		}
	}


	public EmployeeWorkPlanLineActivity (int contentLayoutId)
	{
		// The base constructor runs first; only then is the managed peer activated with the same
		// layout id placed in the argument array.
		super (contentLayoutId);
		if (getClass () == EmployeeWorkPlanLineActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeWorkPlanLineActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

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
