/*
 * Names the fragment lifecycle callbacks in the order Android calls them, from attach to detach.
 */
package com.dx168.framework.app;

public enum FragmentLifecycle {

    onAttach,
    onCreate,
    onCreateView,
    onActivityCreated,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroyView,
    onDestroy,
    onDetach
}
