package g.n.b;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for androidx.fragment.app.Fragment under the obfuscated member names the code overrides
 * and calls (x0 onAttach, A0 onCreate, D0 onCreateView, U0 onViewCreated, S0/T0 onStart/onStop,
 * M0/Q0 onPause/onResume, a1 requireActivity, b1 requireContext, q0 getViewLifecycleOwner,
 * U getActivity, X getContext, p0 getString, l0 getResources, g_3 arguments, v_2 parent fragment).
 * Each real lifecycle method hands on to its obfuscated name, which hands on to the real one; no
 * behaviour of its own.
 */
public class Fragment extends androidx.fragment.app.Fragment {

    /** The parent fragment (Fragment.mParentFragment), read as a field by the code; set on attach. */
    public androidx.fragment.app.Fragment v_2;

    @Override
    public void onAttach(Context context) {
        v_2 = getParentFragment();
        x0(context);
    }

    /** onAttach */
    public void x0(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        A0(savedInstanceState);
    }

    /** onCreate */
    public void A0(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return D0(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View D0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        U0(view, savedInstanceState);
    }

    /** onViewCreated */
    public void U0(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        S0();
    }

    /** onStart */
    public void S0() {
        super.onStart();
    }

    /** mCalled: an onStop (T0) may set it in place of calling through to super.T0(). */
    public boolean D;

    @Override
    public void onStop() {
        D = false;
        T0();
        if (D) {
            super.onStop();
        }
    }

    /** onStop */
    public void T0() {
        super.onStop();
    }

    @Override
    public void onPause() {
        M0();
    }

    /** onPause */
    public void M0() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Q0();
    }

    /** onResume */
    public void Q0() {
        super.onResume();
    }

    /** getArguments (read as the property g_3) */
    public Bundle getG_3() {
        return getArguments();
    }

    /** requireActivity */
    public final FragmentActivity a1() {
        return requireActivity();
    }

    /** requireContext */
    public final Context b1() {
        return requireContext();
    }

    /** getViewLifecycleOwner */
    public LifecycleOwner q0() {
        return getViewLifecycleOwner();
    }

    /** getActivity */
    public final FragmentActivity U() {
        return getActivity();
    }

    /** getContext */
    public Context X() {
        return getContext();
    }

    /** getString */
    public final String p0(int resId) {
        return getString(resId);
    }

    /** getResources */
    public final Resources l0() {
        return getResources();
    }
}
