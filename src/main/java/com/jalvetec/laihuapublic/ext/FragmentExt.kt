/*
 * Adds or replaces fragments in an activity inside a transaction that is committed at once, and
 * creates fragments by class name through FragmentFactory. The three newInstanceFragment variants
 * differ only in how the arguments bundle is built: an empty one, the caller's, or one filled from
 * string pairs.
 */
package com.jalvetec.laihuapublic.ext

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Runs a FragmentTransaction, then calls commit().
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) =
        beginTransaction().func().commit()

fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { add(frameId, fragment) }
}

fun FragmentActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { replace(frameId, fragment) }
}

inline fun <reified T : Fragment> Context.newInstanceFragment(): T {
    val bundle = Bundle()
    // Loads T by name with the context's class loader and calls its public no-arg constructor;
    // getConstructor throws if the class has none.
    val fragment = FragmentFactory.loadFragmentClass(classLoader, T::class.java.name)
            .getConstructor().newInstance() as T
    bundle.classLoader = fragment::class.java.classLoader
    fragment.arguments = bundle
    return fragment
}

inline fun <reified T : Fragment> Context.newInstanceFragment(args: Bundle?): T {
    val fragment = FragmentFactory.loadFragmentClass(classLoader, T::class.java.name)
            .getConstructor().newInstance() as T
    // A null args leaves the fragment's arguments unset, while the other two variants always
    // attach a bundle.
    args?.apply {
        classLoader = fragment::class.java.classLoader
        fragment.arguments = args
    }
    return fragment
}

inline fun <reified T : Fragment> Context.newInstanceFragment(vararg pair: Pair<String?, String?>): T {
    val bundle = Bundle()
    // Each pair becomes a string entry; a repeated key keeps the last value.
    pair.forEach {
        bundle.putString(it.first, it.second)
    }
    val fragment = FragmentFactory.loadFragmentClass(classLoader, T::class.java.name)
            .getConstructor().newInstance() as T
    bundle.classLoader = fragment::class.java.classLoader
    fragment.arguments = bundle
    return fragment
}
