/*
 * Java peer for an activity backed by a managed Mono type. Registration in the static block binds
 * onResume to a native method that the runtime implements. Once the constructors have activated
 * the managed peer, each resume is handed to managed code.
 */
package ixlerix;

public class EmployeeTaskListActivity
	extends crc644880be722d27cba6.BaseAppCompatActivity
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Each entry reads name, JNI signature, handler getter, separated by colons, so ()V marks
	 * n_onResume as taking nothing and returning void. The trailing empty string ends the list.
	 */
	public static final String __md_methods = 
		"n_onResume:()V:GetOnResumeHandler\n" +
		"";
	static {
		mono.android.Runtime.register ("JalviLio.HREmployeeMobile.Activities.EmployeeTaskListActivity, JalviLio.HREmployeeMobile", EmployeeTaskListActivity.class, __md_methods);
	}


	public EmployeeTaskListActivity ()
	{
		super ();
		if (getClass () == EmployeeTaskListActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeTaskListActivity, JalviLio.HREmployeeMobile", "", this, new java.lang.Object[] {  });
		}
	}


	public EmployeeTaskListActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == EmployeeTaskListActivity.class) {
			mono.android.TypeManager.Activate ("JalviLio.HREmployeeMobile.Activities.EmployeeTaskListActivity, JalviLio.HREmployeeMobile", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	@Override
	public void onResume ()
	{
		// Forwards every resume to the managed handler.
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
