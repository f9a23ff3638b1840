/*
 * Keeps a static registry of presenter classes and the tags they are stored under as global
 * presenters, and clears them from the MVP framework's presenter store on demand. The list is
 * filled once in the static initializer and can grow through addGlobal. removeAllGlobal walks the
 * list, removes each entry from the store, and destroys the removed presenters that have no
 * attached views. The manager itself is a lazily created singleton reached through getInstance.
 */
package com.prinevo.sociali.mvp;

import com.arellomobile.mvp.MvpFacade;
import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.prinevo.sociali.activities.deceivers.MvpDeceiversPresenter;
import com.prinevo.sociali.activities.main.fragments.top.TopUsersPresenter;
import com.prinevo.sociali.activities.purchases.mvp.presenters.PurchasesPresenter;
import com.prinevo.sociali.activities.relations.fragments.deceivedUsers.MvpDeceivedUsersPresenter;
import com.prinevo.sociali.activities.relations.fragments.followedUsers.MvpFollowedUsersPresenter;
import com.prinevo.sociali.activities.searchDeceivers.fragments.MvpCheckSuspectsPresenter;
import com.prinevo.sociali.mvp.presenters.BuyPlaceInTopPresenter;
import com.prinevo.sociali.mvp.presenters.DeleteLikeOrderPresenter;
import com.prinevo.sociali.mvp.presenters.LoadLikeOrdersPresenter;
import com.prinevo.sociali.mvp.presenters.LoadTopStatePresenter;
import com.prinevo.sociali.mvp.presenters.LoadUserAccessLevelPropertiesPresenter;
import com.prinevo.sociali.mvp.presenters.LoadUserDataPresenter;
import com.prinevo.sociali.mvp.presenters.LoadUserPointsPresenter;

import java.util.ArrayList;
import java.util.List;

public class CustomMvpStoreManager {
    /**
     * Class and tag that together identify one global presenter in the store; both must match what
     * the presenter was registered with for removal to find it.
     */
    public static class Pair{
        final Class<? extends CustomMvpPresenter> presenterClass;
        final String tag;

        public Pair(Class<? extends CustomMvpPresenter> presenterClass, String tag) {
            this.presenterClass = presenterClass;
            this.tag = tag;
        }
    }



    /**
     * Static and public, so every caller shares it; nothing in this class removes entries, so
     * removeAllGlobal visits the same list on each run.
     */
    public static final List<Pair> presenters = new ArrayList<>();

    static {
        // Tags are plain strings and need not equal the class name, for example PurchasesPresenter
        // is looked up under "LoadPurchasesPresenter"; three entries use the presenter's own TAG
        // constant instead of a literal.
        presenters.add(new Pair(LoadUserAccessLevelPropertiesPresenter.class, "LoadUserAccessLevelPropertiesPresenter"));
        presenters.add(new Pair(PurchasesPresenter.class, "LoadPurchasesPresenter"));
        presenters.add(new Pair(LoadUserPointsPresenter.class, "UpdateUserPointsPresenter"));

        presenters.add(new Pair(DeleteLikeOrderPresenter.class, DeleteLikeOrderPresenter.TAG));
        presenters.add(new Pair(LoadLikeOrdersPresenter.class, LoadLikeOrdersPresenter.TAG));
        presenters.add(new Pair(LoadUserDataPresenter.class, "LoadUserDataPresenter"));

        presenters.add(new Pair(LoadTopStatePresenter.class, "LoadTopStatePresenter"));
        presenters.add(new Pair(TopUsersPresenter.class, "TopUsersPresenter"));
        presenters.add(new Pair(BuyPlaceInTopPresenter.class, BuyPlaceInTopPresenter.TAG));

        presenters.add(new Pair(MvpDeceivedUsersPresenter.class, "MvpDeceivedUsersPresenter"));
        presenters.add(new Pair(MvpFollowedUsersPresenter.class, "UnfollowUserPresenter"));
        presenters.add(new Pair(MvpCheckSuspectsPresenter.class, "MvpCheckSuspectsPresenter"));
        presenters.add(new Pair(MvpDeceiversPresenter.class, "MvpDeceiversPresenter"));
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which the JVM
     * does once and thread-safely.
     */
    public static CustomMvpStoreManager getInstance(){
        return InstanceHolder.instance;
    }

    private CustomMvpStoreManager() {}



    /**
     * Appends without checking for duplicates, so a repeated pair is visited twice by
     * removeAllGlobal.
     */
    public void addGlobal(Class<? extends CustomMvpPresenter> presenterClass, String tag){
        presenters.add(new Pair(presenterClass, tag));
    }

    /**
     * Every listed presenter is taken out of the store, but onDestroy is called here only for
     * those with no attached views; an attached one is dropped from the store without being
     * destroyed by this method.
     */
    public void removeAllGlobal(){
        for (Pair pair : presenters){
            MvpPresenter presenter = remove(PresenterType.GLOBAL, pair.tag, pair.presenterClass);
            // A null result means nothing was stored under that tag and class, and the entry is
            // skipped.
            if (presenter != null && presenter.getAttachedViews().isEmpty()){
                presenter.onDestroy();
            }
        }


    }

    /**
     * Pass-through to the framework's presenter store; the result is the removed presenter, or
     * null if none matched.
     */
    public MvpPresenter remove (PresenterType type, String tag, Class<? extends MvpPresenter> presenterClass) {
        return MvpFacade.getInstance().getPresenterStore().remove(type, tag, presenterClass);
    }


    private static final class InstanceHolder {
        private static final CustomMvpStoreManager instance = new CustomMvpStoreManager();
    }
}
