// Stand-in for Ultra Pull-To-Refresh (in.srain.cube.views.ptr): a view that follows the refresh state.
package in.srain.cube.views.ptr;

/**
 * The library's interface also has reset, refresh-prepare and position-change callbacks.
 */
public interface PtrUIHandler {
    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
