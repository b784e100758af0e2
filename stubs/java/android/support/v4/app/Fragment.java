// Stand-in for the support library's Fragment, under the names this app calls: a framework
// Fragment whose lifecycle reaches the overridable short-named methods.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        c();
    }

    @Override
    public void onResume() {
        super.onResume();
        q();
    }

    @Override
    public void onPause() {
        super.onPause();
        r();
    }

    @Override
    public void onStop() {
        super.onStop();
        s();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e();
    }

    // Create.
    public void a(Bundle savedInstanceState) {
    }

    // Create view.
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // View created.
    public void a(View view, Bundle savedInstanceState) {
    }

    // Start.
    public void c() {
    }

    // Destroy.
    public void e() {
    }

    // Resume.
    public void q() {
    }

    // Pause.
    public void r() {
    }

    // Stop.
    public void s() {
    }

    public void g(Bundle arguments) {
        setArguments(arguments);
    }

    public Bundle g() {
        return getArguments();
    }

    public Activity h() {
        return getActivity();
    }

    public Activity i() {
        return getActivity();
    }

    public Resources j() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(View view) {
        registerForContextMenu(view);
    }
}
