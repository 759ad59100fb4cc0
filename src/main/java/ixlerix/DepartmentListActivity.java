/*
 * Couples an Android activity with a managed Mono type. Loading the class registers it with an
 * empty method list, and both constructors activate the managed peer for exact instances only. A
 * list, created on first use, holds the objects passed to it so they stay reachable.
 */
package ixlerix;

public class DepartmentListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.DepartmentListActivity, JalviLio.HREmployeeMobile", DepartmentListActivity.class, __md_methods);
	}


	public DepartmentListActivity ()
	{
		super ();
		if (getClass () == DepartmentListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DepartmentListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public DepartmentListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == DepartmentListActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DepartmentListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily, so activities that never receive a reference allocate no list.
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
