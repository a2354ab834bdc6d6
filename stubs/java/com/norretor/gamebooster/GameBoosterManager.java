/*
 * Stand-in for the maker's game-booster library (com.norretor.gamebooster). start opens its screen
 * (GameBoosterActivity), which lists the installed games and launches one after ending the
 * background apps; its back arrow returns to the home class.
 */
package com.norretor.gamebooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GameBoosterManager {
    private static GameBoosterManager instance;

    Class<?> homeClass;

    public static synchronized GameBoosterManager get(Context context) {
        if (instance == null) {
            instance = new GameBoosterManager();
        }
        return instance;
    }

    public void setHomeClass(Class<?> homeClass) {
        this.homeClass = homeClass;
    }

    public void start(Context context) {
        Intent intent = new Intent(context, GameBoosterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
