/*
 * Shows up to four problem cards (privacy lock, clipboard, app threat scan and junk) using counts
 * passed in the intent extras, and lets the user resolve them one at a time or in a chain through
 * "handle all". Clipboard cleanup happens in place. The other cards launch activities for result
 * with request codes 310, 311 and 312, and onActivityResult adjusts the counters and animates the
 * matching card out. A card counts as resolved only once its view is GONE, so each hide callback
 * ends by calling finishFlow through allProblemsResolved. Leaving shows a loaded interstitial
 * first, and onResume then forwards to the success screen; without a loaded ad, goToResult opens
 * that screen directly.
 */
package belviro.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import belviro.securitycheck.SecurityCheckResultActivity;
import belviro.view.AnimationTextViewScan;

import applock.activity.MainLockActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.admatrix.channel.admob.AdMobInterstitialOptions;
import com.admatrix.interstitial.MatrixInterstitialAd;
import com.belviro.security.cleanmaster.R;
import com.norretor.runtimepermission.PermissionChecker;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.landingpage.LandingPageOptions;

import java.util.Locale;

import unnamed.AnimatorListeners;
import unnamed.AppPreferences;
import unnamed.AdConfigSource;
import unnamed.BaseActivity;
import unnamed.CleanerUtils;
import unnamed.DeviceListProvider;
import unnamed.PackageInfoProvider;
import unnamed.ProblemScanner;
import unnamed.RemoteAdConfig;
import unnamed.ThreatProblemDialog;
import unnamed.ViewAnimation;

/**
 * Screen shows all problem detected to allow user handle it one by one.
 * And shows a scan success screen if user has resolved all problems.
 * <p>
 * Shows interstitial ad if user has a internet connection.
 */
public class ProblemsActivity extends BaseActivity {
	/**
	 * Counts up from 0 to totalProblems every time bindProblemSummaryAnimation runs, so each
	 * resolved category replays the count from zero.
	 */
	@BindView(R.id.tv_problems_count) AnimationTextViewScan tvProblemsCount;
	@BindView(R.id.tv_total_junk_clean) TextView tvTotalJunkClean;
	@BindView(R.id.view_anim_top_problem) View viewAnimTopProblem;

	@BindView(R.id.layout_clip_board) CardView layoutClipboard;
	@BindView(R.id.tv_title_clipboard) TextView tvTitleClipboard;
	@BindView(R.id.bt_body_clipboard) TextView btBodyClipboard;

	@BindView(R.id.layout_unprotected_app) CardView layoutPrivacy;
	@BindView(R.id.tv_title_privacy) TextView tvTitlePrivacy;
	@BindView(R.id.bt_body_privacy) TextView btBodyPrivacy;

	@BindView(R.id.layout_scan_app) CardView layoutScanApp;
	@BindView(R.id.tv_title_scan_app) TextView tvTitleScanApp;

	@BindView(R.id.layout_junk_clean) CardView layoutJunkClean;
	@BindView(R.id.tv_handle_all) TextView tvHandleAll;
	@BindView(appstacks.exitad.R.id.toolbar) Toolbar toolbar;

	/**
	 * Stays null when there is no network or building the ad threw, which is why every use is
	 * null-checked.
	 */
	private MatrixInterstitialAd interstitialAd;
	/**
	 * Sum of the problems removed by resolved categories; it is reported as the problem count when
	 * the flow ends in optimized mode.
	 */
	private int handledProblems = 0;
	private ProblemScanner scanTask;

	/**
	 * Per-category counts come from intent extras, and totalProblems starts as their sum; each
	 * resolution subtracts the same amount from its category and from totalProblems.
	 */
	private int threatProblems;
	private int privacyProblems;
	private int clipboardProblems;
	private int totalProblems;
	/**
	 * Junk size in bytes, as formatFileSize expects; it is not part of totalProblems and is only
	 * passed on to the junk screen and the result.
	 */
	private long junkSize = 0;
	private ThreatProblemDialog problemDialog;
	private AdConfigSource adConfig;
	/**
	 * Once set it is never cleared, so from then on completion callbacks keep moving to the next
	 * visible card instead of stopping.
	 */
	private boolean handleAllClicked = false;
	/**
	 * Set just before the interstitial is shown, so onResume knows which result mode to open after
	 * the ad closes.
	 */
	private boolean shouldOptimize;

	/**
	 * Kept so onRequestPermissionsResult can hand the grant result to the listener of the most
	 * recent request.
	 */
	private PermissionOptions permissionOptions;

	@Override public int getLayoutId() { return R.layout.activity_problems; }

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be assigned before initAds, which reads the remote ad switches and unit id from it.
		adConfig = RemoteAdConfig.getInstance();
		initAds();
		scanTask = new ProblemScanner(this);
		// Extras are read before bindProblemSummary because the titles, the counter and the card
		// visibility all depend on these counts.
		readIntentExtras();
		bindProblemSummary();
	}

	@Override public void onResume() {
		super.onResume();

		// Returning after the interstitial was shown leads straight to the result screen, using
		// the mode chosen before the ad was shown.
		if (interstitialAd != null && interstitialAd.isAdShowed()) {
			goToResult(shouldOptimize);
		}
	}

	@Override public void setupToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() == null) return;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
		getSupportActionBar().setTitle("");
		toolbar.setNavigationOnClickListener((View view) -> onNavigationClick(view));
	}

	private void onNavigationClick(View v) {
		onBackPressed();
	}

	/**
	 * Back and the toolbar arrow both go through tryExit, so leaving always passes through the ad
	 * or the result screen.
	 */
	@Override public void onBackPressed() {
		tryExit();
	}

	@Override public void onDestroy() {
		// Stops the background scan before the activity is torn down.
		scanTask.cancelScan();
		super.onDestroy();
	}

	@OnClick({
	  R.id.layout_clip_board, R.id.layout_junk_clean, R.id.layout_unprotected_app,
	  R.id.bt_clean_clipboard_app,
	  R.id.bt_cancel_protect_app,
	  R.id.bt_protect_app,
	  R.id.bt_junk_clean
	}) public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.layout_clip_board:
			case R.id.bt_clean_clipboard_app:
				// The clipboard and its counters are cleared immediately, and the card is hidden
				// only when the 700 ms animation stops.
				animateClipboardOut(700, new AnimatorListeners.AnimatorStopListener() {
					@Override public void onStop() {
						layoutClipboard.setVisibility(View.GONE);
						if (allProblemsResolved()) {
							finishFlow();
						}
					}
				});
				break;
			case R.id.layout_junk_clean:
			case R.id.bt_junk_clean:
				openJunkClean();
				break;
			case R.id.layout_unprotected_app:
			case R.id.bt_protect_app:
				// Asks for the overlay permission behind a landing page that cannot be dismissed
				// by an outside touch; on allow the lock screen opens with request 311, and on
				// deny the card stays.
				permissionOptions = new PermissionOptions()
				  .setPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW)
				  .setPermissionListener(new PermissionListener() {
					  @Override public void onAllow() {
						  AppPreferences.getInstance().markPrivacyScanned();
						  openMainLock();
					  }

					  @Override public void onDeny() {

					  }
				  })
				  .setLandingPageOptions(new LandingPageOptions().setAllowCancelOnTouchOutside(false));
				new PermissionChecker(permissionOptions).checkWithLandingPage(this);
				break;
			// Dismissing marks privacy as scanned but leaves privacyProblems and totalProblems
			// unchanged, so a later finishFlow still sees remaining problems and takes the tryExit
			// path.
			case R.id.bt_cancel_protect_app:
				AppPreferences.getInstance().markPrivacyScanned();
				animateOut(700L, layoutPrivacy, new AnimatorListeners.AnimatorStopListener() {
					@Override public void onStop() {
						hidePrivacyAndContinue();
					}
				});
				break;
		}
	}

	private void hidePrivacyAndContinue() {
		layoutPrivacy.setVisibility(View.GONE);
		if (allProblemsResolved()) {
			finishFlow();
		}
	}

	@OnClick({
	  R.id.bt_scan_app,
	  R.id.bt_cancel_scanapp,
	  R.id.layout_scan_app
	}) public void onViewScanApp(View v) {
		switch (v.getId()) {
			case R.id.layout_scan_app:
			case R.id.bt_scan_app:
				openSecurityCheck();
				break;
			// Skipping the scan card hides it without touching threatProblems, so those threats
			// still count as remaining.
			case R.id.bt_cancel_scanapp:
				animateOut(700L, layoutScanApp, new AnimatorListeners.AnimatorStopListener() {
					@Override public void onStop() {
						hideScanAppAndContinue();
					}
				});
				break;
		}
	}

	private void hideScanAppAndContinue() {
		layoutScanApp.setVisibility(View.GONE);
		if (allProblemsResolved()) {
			finishFlow();
		}
	}

	/**
	 * Handles only the first visible card in the order privacy, clipboard, app scan, junk; the
	 * rest are reached through the completion callbacks, which check handleAllClicked.
	 */
	@OnClick({R.id.tv_handle_all}) public void onViewHandleAll() {
		handleAllClicked = true;
		if (layoutPrivacy.getVisibility() == View.VISIBLE) {
			permissionOptions = new PermissionOptions()
			  .setPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW)
			  .setPermissionListener(new PermissionListener() {
				  @Override public void onAllow() {
					  AppPreferences.getInstance().markPrivacyScanned();
					  openMainLock();
				  }

				  @Override public void onDeny() {

				  }
			  })
			  .setLandingPageOptions(new LandingPageOptions().setAllowCancelOnTouchOutside(false));
			new PermissionChecker(permissionOptions).checkWithLandingPage(this);
		}
		else if (layoutClipboard.getVisibility() == View.VISIBLE) {
			// Once the clipboard card is gone, the chain goes on to the threat dialog when the
			// scan card is visible, otherwise to junk cleaning.
			animateClipboardOut(500, new AnimatorListeners.AnimatorStopListener() {
				@Override public void onStop() {
					layoutClipboard.setVisibility(View.GONE);
					if (allProblemsResolved()) {
						finishFlow();
					}
					else if (layoutScanApp.getVisibility() == View.VISIBLE) {
						if (problemDialog == null) createProblemDialog();
						problemDialog.showDialog();
					}
					else if (layoutJunkClean.getVisibility() == View.VISIBLE) {
						openJunkClean();
					}
				}
			});
		}
		else if (layoutScanApp.getVisibility() == View.VISIBLE) {
			if (problemDialog == null) createProblemDialog();
			problemDialog.showDialog();
		}
		else if (layoutJunkClean.getVisibility() == View.VISIBLE) {
			openJunkClean();
		}
	}

	/**
	 * clearClipboard runs synchronously before the animation starts, so the counter drops before
	 * the card leaves.
	 */
	private void animateClipboardOut(int duration, AnimatorListeners.AnimatorStopListener listener) {
		clearClipboard();
		animateOut(duration, layoutClipboard, new AnimatorListeners.AnimatorStopListener() {
			@Override public void onStop() {
				listener.onStop();
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Without extras every count stays 0, so no card becomes visible and the entrance
		// animation ends in finishFlow with nothing left.
		if (intent == null || intent.getExtras() == null) return;
		threatProblems = intent.getIntExtra("extras_threat_problems", 0);
		privacyProblems = intent.getIntExtra("extras_privacy_problems", 0);
		clipboardProblems = intent.getIntExtra("extras_clipboard_problems", 0);
		junkSize = intent.getLongExtra("extras_junk_problems", 0);

		// Junk is not counted; for example 2 threats, 1 privacy and 1 clipboard problem give 4.
		totalProblems = threatProblems + clipboardProblems + privacyProblems;
	}

	private void tryExit() {
		// Records the home-screen flags before leaving by either path.
		AppPreferences.getInstance().setShowValueHome(true);
		AppPreferences.getInstance().setTimeValueHome(System.currentTimeMillis());
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			// Exiting here is never the optimized outcome, so onResume will pass false after the
			// ad.
			shouldOptimize = false;
			interstitialAd.show();
		}
		else {
			goToResult(false);
		}
	}

	/**
	 * Fades to 0.7 alpha and shrinks to 0.6 scale; the card is not hidden here, so the listener
	 * must set its visibility.
	 */
	private void animateOut(long duration, View view, final AnimatorListeners.AnimatorStopListener listener) {
		ViewAnimation.animate(view)
		  .alpha(1f, .7f).scale(1f, .6f)
		  .applyInterpolator()
		  .onStop(listener)
		  .duration(duration)
		  .start();
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1000 is forwarded to the stored permission listener.
		switch (requestCode) {
			case 1000:
				if (permissionOptions != null) {
					PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults, permissionOptions.getPermissionListener());
				}
				break;
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Any return from the lock screen, whatever its result code, counts all privacy
			// problems as handled before the card animates out.
			case 311:
				int minus = privacyProblems;
				privacyProblems = 0;
				handledProblems += minus;
				totalProblems -= minus;
				bindProblemSummaryAnimation();
				setPrivacyTitle(privacyProblems);

				animateOut(700L, layoutPrivacy, new AnimatorListeners.AnimatorStopListener() {
					@Override public void onStop() {
						hidePrivacyThenClipboard();
					}
				});
				break;

			case 312:
				// A missing result intent is treated as all threats cleared: counters drop to zero
				// and the card is hidden when visible.
				if (data == null) {
					updateThreatProblems(0);
					bindProblemSummaryAnimation();
					tvTitleScanApp.setText(Html.fromHtml(String.format(getString(R.string.problem_app_title), 0)));
					AppPreferences.getInstance().setTotalThreat(String.format(Locale.getDefault(), "%d+", 0));

					if (layoutScanApp.getVisibility() == View.VISIBLE) {
						animateOut(700L, layoutScanApp, new AnimatorListeners.AnimatorStopListener() {
							@Override public void onStop() {
								hideScanAppAndProceed();
							}
						});
					}
					else if (layoutJunkClean.getVisibility() == View.VISIBLE && handleAllClicked) {
						openJunkClean();
					}
					return;
				}
				// Under handle-all every threat counts as handled; otherwise the "result" extra is
				// used, e.g. 3 threats with result 1 add 2 to handled, and the card stays because
				// 1 > 0.
				int realResult = handleAllClicked ? 0 : data.getIntExtra("result", 0);
				updateThreatProblems(realResult);
				if (realResult <= 0) {
					animateOut(700L, layoutScanApp, new AnimatorListeners.AnimatorStopListener() {
						@Override public void onStop() {
							hideScanAfterGotResult();
						}
					});
				}
				break;
			case 310:
				// Only a successful junk clean hides the card; junkSize is kept, so the result
				// screen still reports the cleaned size.
				if (resultCode != RESULT_OK) return;
				animateOut(700L, layoutJunkClean, new AnimatorListeners.AnimatorStopListener() {
					@Override public void onStop() {
						hideJunkAndContinue();
					}
				});
				break;
		}
	}

	private void hideScanAppAndProceed() {
		layoutScanApp.setVisibility(View.GONE);
		if (allProblemsResolved()) {
			finishFlow();
		}
		else if (layoutJunkClean.getVisibility() == View.VISIBLE && handleAllClicked) {
			openJunkClean();
		}
	}

	private void hideScanAfterGotResult() {
		layoutScanApp.setVisibility(View.GONE);

		if (allProblemsResolved()) {
			finishFlow();
		}
		else if (layoutJunkClean.getVisibility() == View.VISIBLE && handleAllClicked) {
			openJunkClean();
		}
	}

	/**
	 * Calling onViewHandleAll again works because privacy is now GONE, so it falls through to the
	 * next visible card.
	 */
	private void hidePrivacyThenClipboard() {
		layoutPrivacy.setVisibility(View.GONE);
		if (allProblemsResolved()) {
			finishFlow();
		}
		else if (handleAllClicked) {
			// Handle-all goes on with the next visible card: clipboard, app scan, then junk.
			onViewHandleAll();
		}
	}

	private void hideJunkAndContinue() {
		// Stores the junk total as "0MB" once the junk card is resolved.
		AppPreferences.getInstance().setTotalJunk("0MB");
		layoutJunkClean.setVisibility(View.GONE);

		if (allProblemsResolved()) {
			finishFlow();
		}
	}

	/**
	 * Applies the difference between the old and new count, e.g. 5 to 0 adds 5 to handled and
	 * removes 5 from total; a larger new count makes the difference negative and raises the total.
	 */
	private void updateThreatProblems(int newThreats) {
		int minus = threatProblems - newThreats;
		threatProblems = newThreats;
		handledProblems += minus;
		totalProblems -= minus;
		bindProblemSummaryAnimation();
		tvTitleScanApp.setText(Html.fromHtml(String.format(getString(R.string.problem_app_title), newThreats)));
		AppPreferences.getInstance().setTotalThreat(String.format(Locale.getDefault(), "%d+", newThreats));
	}

	private void bindProblemSummary() {
		bindProblemSummaryAnimation();

		// Number shown in the privacy body text: installed package count plus 4, kept separate
		// from threatProblems.
		int totalThreat = PackageInfoProvider.getPackageList(this).size();

		totalThreat += 4;
		setClipboardTitle(clipboardProblems);
		setPrivacyTitle(privacyProblems);

		tvTotalJunkClean.setText(Formatter.formatFileSize(this, junkSize));
		tvTitleScanApp.setText(Html.fromHtml(String.format(getString(R.string.problem_app_title), threatProblems)));
		btBodyPrivacy.setText(Html.fromHtml(String.format(getString(R.string.problem_count_scan_virus), totalThreat)));

		playEntranceAnimation();
		createProblemDialog();
	}

	private void bindProblemSummaryAnimation() {
		// Guards against the counter view not being bound; each call restarts the count from zero.
		if (tvProblemsCount == null) return;
		tvProblemsCount.stopCounting();
		tvProblemsCount.setCountDuration(1500);
		tvProblemsCount.setCountInterpolator(new AccelerateDecelerateInterpolator());
		tvProblemsCount.startCounting(0, totalProblems);
	}

	private void setClipboardTitle(int clipboardActualProblems) {
		tvTitleClipboard.setText(Html.fromHtml(String.format(getString(R.string.problem_title_scan_clipboard), clipboardActualProblems)));
	}

	private void setPrivacyTitle(int privacyActualProblems) {
		tvTitlePrivacy.setText(Html.fromHtml(String.format(getString(R.string.problem_title_scan_virus), privacyActualProblems)));
	}

	private void createProblemDialog() {
		// Built only once, so the dialog keeps the threatProblems value from when it was created.
		if (problemDialog != null) return;
		problemDialog = new ThreatProblemDialog(this, threatProblems)
		  .setOnScanClickListener(new View.OnClickListener() {
			  @Override public void onClick(View view) {
				  problemDialog.dismissDialog();
				  openSecurityCheck();
			  }
		  })
		  .setOnSkipClickListener(new View.OnClickListener() {
			  // Skip hides the scan card without changing threat counts, then goes to junk only
			  // under handle-all.
			  @Override public void onClick(View view) {
				  problemDialog.dismissDialog();

				  if (layoutScanApp.getVisibility() == View.VISIBLE) {
					  animateOut(500L, layoutScanApp, new AnimatorListeners.AnimatorStopListener() {
						  @Override public void onStop() {
							  hideScanAndContinue();
						  }
					  });
				  }
				  else if (layoutJunkClean.getVisibility() == View.VISIBLE && handleAllClicked) {
					  openJunkClean();
				  }
			  }

			  void hideScanAndContinue() {
				  layoutScanApp.setVisibility(View.GONE);
				  if (allProblemsResolved()) {
					  finishFlow();
				  }
				  else if (layoutJunkClean.getVisibility() == View.VISIBLE && handleAllClicked) {
					  openJunkClean();
				  }
			  }
		  });
	}

	private void playEntranceAnimation() {
		// The privacy card stays visible from the start when it has problems; the other cards and
		// the handle-all button are hidden until the chained animation reveals them.
		if (privacyProblems <= 0) {//only hide it when no problem
			layoutPrivacy.setVisibility(View.GONE);
		}
		layoutClipboard.setVisibility(View.GONE);
		layoutScanApp.setVisibility(View.GONE);
		layoutJunkClean.setVisibility(View.GONE);
		tvHandleAll.setVisibility(View.GONE);

		// Chained entrance: each step's onStop sets the next card's visibility from its count
		// before that card animates in, and the handle-all button appears last.
		ViewAnimation.animate(layoutClipboard)
		  .translation(-1000, 0)
		  .alpha(0, 1).scale(1.1f, 1f)
		  .duration(1000L)
		  .onStop(() -> refreshClipboardVisibility())
		  .thenAnimate(layoutClipboard)
		  .alpha(0, 1).scale(1.1f, 1f)
		  .translation(-100, 0)
		  .applyInterpolator()
		  .duration(500L)
		  .onStop(() -> refreshScanAppVisibility())
		  .thenAnimate(layoutScanApp)
		  .alpha(0, 1).scale(1.1f, 1f).translation(-100, 0)
		  .applyInterpolator().duration(500L).onStop(() -> refreshJunkVisibility())
		  .thenAnimate(layoutJunkClean)
		  .alpha(0, 1).scale(1.1f, 1f).translation(-100, 0)
		  .applyInterpolator().duration(500L)
		  .onStop(() -> showHandleAll())
		  .start();
	}

	private void refreshClipboardVisibility() {
		layoutClipboard.setVisibility(clipboardProblems <= 0 ? View.GONE : View.VISIBLE);
	}

	private void refreshScanAppVisibility() {
		layoutScanApp.setVisibility(threatProblems <= 0 ? View.GONE : View.VISIBLE);
	}

	private void refreshJunkVisibility() {
		// Any junk size above 0.1 bytes, that is any positive size, shows the junk card.
		layoutJunkClean.setVisibility(junkSize <= .1f ? View.GONE : View.VISIBLE);
	}

	private void showHandleAll() {
		tvHandleAll.setVisibility(View.VISIBLE);
		// When no card ended up visible after the entrance animation, the flow finishes right
		// away.
		if (allProblemsResolved()) finishFlow();
	}

	private void openSecurityCheck() {
		Intent intent = new Intent(ProblemsActivity.this, SecurityCheckResultActivity.class);
		// Marks the scan screen as launched from this quick-scan flow; its result arrives under
		// request 312.
		intent.putExtra("extras_from_quick_scan", true);
		startActivityForResult(intent, 312);
	}

	private void openMainLock() {
		startActivityForResult(new Intent(this, MainLockActivity.class), 311);
	}

	private void openJunkClean() {
		Intent intent = new Intent(ProblemsActivity.this, CleanJunkActivity.class);
		intent.putExtra("junk_size", junkSize);
		startActivityForResult(intent, 310);
	}

	private void finishFlow() {
		// Reached with cards dismissed but problems left, e.g. a skipped scan, this exits
		// unoptimized; otherwise it resets the recent prompt and ends optimized.
		if (totalProblems > 0) {
			tryExit();
			return;
		}

		CleanerUtils.resetRecentPrompt(this);
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			shouldOptimize = true;
			interstitialAd.show();
		}
		else {
			goToResult(true);
		}
	}

	private void goToResult(boolean optimized) {
		if (optimized) {
			Intent intent = new Intent();
			// Broadcast only for the optimized outcome.
			intent.setAction("action_update_notify");
			sendBroadcast(intent);
		}
		Bundle bundle = new Bundle();
		bundle.putString("from", ProblemsActivity.class.getName());
		bundle.putBoolean("optimize", optimized);
		// Reports the handled count when optimized and the remaining count otherwise.
		bundle.putInt("count_problem", optimized ? handledProblems : totalProblems);
		// The junk size string is added only for a positive size.
		if (junkSize > 0) bundle.putString("count_problem_junk", Formatter.formatFileSize(this, junkSize));
		openActivity(ScanSuccessActivity.class, bundle);
		finish();
	}

	private boolean allProblemsResolved() {
		// Resolution is judged only by card visibility, not by the counters.
		return layoutPrivacy.getVisibility() == View.GONE
		  && layoutClipboard.getVisibility() == View.GONE
		  && layoutScanApp.getVisibility() == View.GONE
		  && layoutJunkClean.getVisibility() == View.GONE;
	}

	private void clearClipboard() {
		try {
			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Replaces the primary clip with empty plain text; a failure is only logged, and the
			// counters below are reset either way.
			ClipData clip = ClipData.newPlainText(null, "");
			clipboardManager.setPrimaryClip(clip);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		int minus = clipboardProblems;
		clipboardProblems = 0;
		handledProblems += minus;
		totalProblems -= minus;
		bindProblemSummaryAnimation();
		setClipboardTitle(clipboardProblems);
	}

	private void initAds() {
		try {
			// Without a network no ad is built, so every exit goes straight to the result screen.
			if (!CleanerUtils.isNetworkAvailable(this)) {
				return;
			}

			AdMobInterstitialOptions adMobOptions = new AdMobInterstitialOptions.Builder()
			  .setEnabled(adConfig.isAdEnabled("it_problem_success_live"))
			  .setAdUnitId(adConfig.getAdIdOrDefault("it_problem_success", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzE3NTMyNzg5NTQ="))
			  .setDeviceList(DeviceListProvider.getDeviceList())
			  .build();

			// The matrix ad and its channel options are each switched on by separate remote flags
			// for the same placement key.
			interstitialAd = new MatrixInterstitialAd.Builder(this)
			  .setEnabled(adConfig.isExtraEnabled("it_problem_success_live"))
			  .setAdMobOptions(adMobOptions)
			  .setAdPriority(adConfig.getNetPriority())
			  .setAdPlacementName(RemoteAdConfig.AdPlacement.IT_PROBLEM_SUCCESS.getValue())
			  .build();
			interstitialAd.load();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
