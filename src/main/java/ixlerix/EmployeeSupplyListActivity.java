/*
 * Java peer for an Android activity whose behavior lives in a managed Mono type. The static block
 * registers the class with the runtime, and each constructor activates the matching managed
 * object. The reference list keeps Java objects reachable while managed code still uses them.
 */
package ixlerix;

public class EmployeeSupplyListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty, so this class routes no Java callbacks to managed overrides.
	 */
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.EmployeeSupplyListActivity, JalviLio.HREmployeeMobile", EmployeeSupplyListActivity.class, __md_methods);
	}


	public EmployeeSupplyListActivity ()
	{
		super ();
		// Activation happens only for this exact class, so a subclass constructor can activate its
		// own managed type instead of this one.
		if (getClass () == EmployeeSupplyListActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeSupplyListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
		}
	}


	public EmployeeSupplyListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EmployeeSupplyListActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeSupplyListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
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
