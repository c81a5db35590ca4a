package com.payu.checkoutpro.handlers

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.fragment.app.Fragment
import com.payu.checkoutpro.listeners.FragmentResultListener

internal class FragmentNavigationHandler(var listener: FragmentResultListener<in Fragment>?) {

    // Handler to post runnables on the background thread
    var workerHandler: Handler? = null

    // Handler to post runnables on the main-thread (UI-thread)
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun postFragment(retrieveFragment: () -> Fragment) {

        // The worker thread is created lazily, on the first post after none or a delivery.
        if (workerHandler == null) {

            // Creating a handler thread named "payu_navigation_handler"
            val workerThread = HandlerThread("payu_navigation_handler")
            workerThread.start()

            // Creating a handler with post runnables on the thread's loop.
            workerHandler = Handler(workerThread.looper)
        }

        // retrieveFragment runs on the worker thread, so it must not touch views. Its result is
        // handed to the listener on the main thread.
        workerHandler?.post {

            // runs on worker handler thread.

            val fragment: Fragment = retrieveFragment()

            // deliver the fragment to the callback on main-thread after [retrieveFragment] lambda's invocation
            // is completed.
            mainHandler.post {
                listener?.onResult(fragment)

                // shutting down worker handler thread only when the fragment is delivered to upper layers
                workerHandler?.looper?.quitSafely()
                workerHandler = null
            }
        }
    }
}
