/*
 * Stand-in for the maker's game-booster library (com.norretor.gamebooster): its screen. It lists
 * the installed apps that declare themselves games (category game, or the older is-game flag) and
 * can be launched; tapping one ends the running background apps, then launches the game.
 */
package com.norretor.gamebooster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norretor.commons.R;
import com.norretor.commons.task.AbOnTaskLoadRunningAppListener;
import com.norretor.commons.task.AppInfo;
import com.norretor.commons.task.TaskHandler;

import java.util.ArrayList;
import java.util.List;

public class GameBoosterActivity extends Activity {
    private final List<String> gamePackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamebooster_activity);
        findViewById(R.id.gamebooster_iv_back).setOnClickListener(v -> goHome());

        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<>();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            if (isGame(ai) && pm.getLaunchIntentForPackage(ai.packageName) != null) {
                gamePackages.add(ai.packageName);
                labels.add(String.valueOf(pm.getApplicationLabel(ai)));
            }
        }

        ListView listGames = findViewById(R.id.gamebooster_list_games);
        TextView tvEmpty = findViewById(R.id.gamebooster_tv_empty);
        listGames.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listGames.setOnItemClickListener((parent, view, position, id) -> boostAndLaunch(gamePackages.get(position)));
        tvEmpty.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("deprecation")
    private static boolean isGame(ApplicationInfo ai) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ai.category == ApplicationInfo.CATEGORY_GAME) {
            return true;
        }
        return (ai.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
    }

    private void boostAndLaunch(String packageName) {
        TaskHandler.get().loadRunningApps(this, new AbOnTaskLoadRunningAppListener() {
            @Override
            public void onTaskLoaded(List<AppInfo> list) {
                List<AppInfo> others = new ArrayList<>();
                for (AppInfo app : list) {
                    if (!app.packageName.equals(packageName)) {
                        others.add(app);
                    }
                }
                TaskHandler.get().killApps(GameBoosterActivity.this, others);
                Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    startActivity(launch);
                }
            }
        });
    }

    private void goHome() {
        Class<?> homeClass = GameBoosterManager.get(this).homeClass;
        if (homeClass != null) {
            startActivity(new Intent(this, homeClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
