/*
 * Serves two fixed pages to a ViewPager, with the obtain list at position 0 and the consume list
 * at position 1, and hosts them as fragments through a single FragmentTransaction. For each update
 * the pager calls startUpdate, then instantiateItem or destroyItem. These record attach, add or
 * detach steps in a transaction that is begun lazily. finishUpdate then commits that transaction
 * synchronously and clears it. Fragments are found again by a tag built from the container id and
 * the position, so a recreated page reuses its fragment. setPrimaryItem moves the menu and
 * user-visible hints to the page being shown.
 */
package app.mini.userinfo.time;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class TimePagerAdapter extends PagerAdapter {
    /**
     * The page that currently holds menu visibility and the user-visible hint. Every other page
     * has both turned off.
     */
    public Fragment currentPrimaryItem = null;
    public final FragmentManager fragmentManager;
    public final List<Fragment> fragments;
    /**
     * The pending transaction shared by attach and detach within one update. It is null between
     * updates.
     */
    public FragmentTransaction transaction = null;

    public TimePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        Fragment[] fragmentArr = new Fragment[2];
        fragmentArr[0] = new UserInfoTimeObtainFragment();
        fragmentArr[1] = new UserInfoTimeConsumeFragment();
        this.fragments = kotlin.collections.ArraysKt.asList(fragmentArr);
    }

    /**
     * Detaching keeps the fragment and its tag in the manager, so a later attach finds and
     * reattaches it instead of adding it a second time.
     */
    private void detach(ViewGroup viewGroup, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        this.transaction.detach(fragment);
    }

    private void checkViewId(ViewGroup viewGroup) {
        // -1 is View.NO_ID. Pages are added into the container by its id, so a pager without an id
        // cannot host them.
        if (viewGroup.getId() != -1) {
            return;
        }
        throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }

    private void commit(ViewGroup viewGroup) {
        FragmentTransaction fragmentTransaction = this.transaction;
        if (fragmentTransaction != null) {
            // The commit runs synchronously, so fragment views exist before the pager matches them
            // in isViewFromObject. The commit also succeeds after state has been saved.
            fragmentTransaction.commitNowAllowingStateLoss();
            this.transaction = null;
        }
    }

    private boolean isFragmentView(View view, Object obj) {
        return ((Fragment) obj).getView() == view;
    }

    private Parcelable saveFragments() {
        return null;
    }

    // Tag under which the fragment for a pager position is stored
    public static String makeFragmentName(int i, long j) {
        // For a container id of 5 and position 1, the tag is android:switcher:5:1.
        return "android:switcher:" + i + ":" + j;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        detach(viewGroup, i, obj);
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        commit(viewGroup);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        return attach(viewGroup, i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return isFragmentView(view, obj);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        restoreFragments(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return saveFragments();
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment fragment2 = this.currentPrimaryItem;
        // Nothing happens when the same page is set again. Otherwise the old page loses its menu
        // and visible hint, and the new page gains both.
        if (fragment != fragment2) {
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                this.currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        checkViewId(viewGroup);
    }

    private Object attach(ViewGroup viewGroup, int i) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        long j = (long) i;
        String makeFragmentName = makeFragmentName(viewGroup.getId(), j);
        // A fragment already in the manager under this tag, such as one detached by destroyItem,
        // is reattached. Otherwise the preallocated list entry for position i is added under that
        // tag.
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(makeFragmentName);
        if (findFragmentByTag != null) {
            this.transaction.attach(findFragmentByTag);
        } else {
            findFragmentByTag = this.fragments.get(i);
            this.transaction.add(viewGroup.getId(), findFragmentByTag, makeFragmentName(viewGroup.getId(), j));
        }
        // Pages that are not the current primary item start hidden until setPrimaryItem selects
        // them.
        if (findFragmentByTag != this.currentPrimaryItem) {
            findFragmentByTag.setMenuVisibility(false);
            findFragmentByTag.setUserVisibleHint(false);
        }
        return findFragmentByTag;
    }

    private void restoreFragments(Parcelable parcelable, ClassLoader classLoader) {
    }
}
