/*
 * Registers an activity type with the Mono runtime at class load and creates the managed peer in
 * whichever constructor runs for a direct instance. No Java method is routed to native code.
 * Objects handed to monodroidAddReference stay strongly referenced until monodroidClearReferences
 * empties the list.
 */
package ixlerix;

public class DecisionContractActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Binds this Java type to its managed counterpart and the overridden methods
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.DecisionContractActivity, JalviLio.HREmployeeMobile", DecisionContractActivity.class, __md_methods);
	}


	public DecisionContractActivity ()
	{
		super ();
		if (getClass () == DecisionContractActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DecisionContractActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
	}

	public DecisionContractActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// For example, a subclass built with a layout id still passes through
		// super(contentLayoutId), but getClass() is the subclass, so no activation happens here.
		if (getClass () == DecisionContractActivity.class)
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.DecisionContractActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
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
