/*
 * Registers an activity class with the Mono runtime when it loads, listing no forwarded methods,
 * and activates its managed peer on construction. A list created on first add keeps the objects
 * passed in strongly reachable from this activity until monodroidClearReferences runs.
 */
package ixlerix;

public class EmployeeAssetActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.EmployeeAssetActivity, JalviLio.HREmployeeMobile", EmployeeAssetActivity.class, __md_methods);
	}


	public EmployeeAssetActivity ()
	{
		super ();
		if (getClass () == EmployeeAssetActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeAssetActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public EmployeeAssetActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The Int32 type name describes the one argument in the array, the layout id.
		if (getClass () == EmployeeAssetActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeAssetActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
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
		// Only the contents are dropped; the list itself stays for reuse.
		if (refList != null)
			refList.clear ();
	}
}
