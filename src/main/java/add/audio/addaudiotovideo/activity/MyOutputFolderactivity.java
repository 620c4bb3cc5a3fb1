/*
 * Shows saved output in two tabs, one per editing mode, and checks a web service for a newer app
 * version. onCreate binds the views and creates the disposable container. It then fills the pager
 * with two fragments that differ only in their "type" argument, links the tabs to the pager, and
 * starts the version request. The request runs on an io thread and reports on the main thread; its
 * subscription is held in the container and disposed in onDestroy. A newer server version shows a
 * non-cancelable update dialog, while an error, null or empty reply shows a maintenance toast.
 */
package add.audio.addaudiotovideo.activity;

import add.audio.addaudiotovideo.R;
import add.audio.addaudiotovideo.other.ModelAppVersion;
import add.audio.addaudiotovideo.other.MyOutputFolderFragment;
import add.audio.addaudiotovideo.ws.WebServiceGetCollectionRetrofitInstance;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyOutputFolderactivity extends AppCompatActivity {

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tabs_output_folder)
    TabLayout tabs_output_folder;
    @BindView(R.id.viewpager_output_folder)
    ViewPager viewpager_output_folder;
    /**
     * Created in onCreate before getVersion runs, because the observer adds its subscription here
     * as soon as it subscribes.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * A second handle to the same progressbar view, looked up again in getVersion and used by the
     * observer callbacks.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_output_folderactivity);
        ButterKnife.bind(this);
        compositeDisposable =new CompositeDisposable();
        // The adapter must be set before setupWithViewPager, which builds one tab per page and
        // takes each tab's label from getPageTitle.
        setViewPager(viewpager_output_folder);
        tabs_output_folder.setupWithViewPager(viewpager_output_folder);
        getVersion();
    }

    @OnClick(R.id.iv_close)
    void btn_iv_close_click() {
        finish();
    }

    private void setViewPager(ViewPager viewpager_output_folder) {

        ViewPagerAdapterMyoutput adapter = new ViewPagerAdapterMyoutput(getSupportFragmentManager());
        // Both pages use the same fragment class; the third argument, stored under "type" in its
        // arguments, is what tells them apart.
        adapter.addFragment(new MyOutputFolderFragment(),"Add AUDIO","addAudio");
        adapter.addFragment(new MyOutputFolderFragment(),"VIDEO TO AUDIO","videoToAudio");
        viewpager_output_folder.setAdapter(adapter);
    }

    class ViewPagerAdapterMyoutput extends FragmentPagerAdapter {
        /**
         * Both lists are filled together in addFragment, so index i in each refers to the same
         * page; getItem and getPageTitle rely on that.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapterMyoutput(FragmentManager fm) {
            // With this behavior only the page on screen is resumed; a neighbour the pager keeps
            // alive stays merely started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding a page after the adapter is attached would change getCount without notifying the
         * pager, so setViewPager adds every page first.
         */
        public void addFragment(Fragment fragment, String title,String type) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    private void getVersion() {
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // The service call is subscribed on an io thread and delivers results on the main thread,
        // so the callbacks can touch views and show dialogs.
        WebServiceGetCollectionRetrofitInstance.getService().getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ModelAppVersion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d); }

                    @Override
                    public void onNext(List<ModelAppVersion> userResponse) {

                        // The bar is hidden on the first result, before any check, so it
                        // disappears whichever branch follows.
                        progressBar.setVisibility(View.GONE);
                        // A null or empty list is handled like an error, with the maintenance
                        // toast. Only the first element's version is compared.
                        if (userResponse != null) {
                            if (userResponse.size() != 0) {
                                // The version string resource must hold a plain integer, or
                                // parseInt throws. For example, local 5 against server 6 shows the
                                // update dialog; 6 against 6, or 7 against 6, shows nothing.
                                int current_version = Integer.parseInt(getString(R.string.version));
                                int api_version = userResponse.get(0).getVersion();
                                    // show new version dialog to user
                                    if (current_version < api_version  ) {
                                        // Back presses and outside taps cannot dismiss this
                                        // dialog. Its only button, Update, opens the store app or,
                                        // failing that, the store's web page.
                                        new AlertDialog.Builder(MyOutputFolderactivity.this)
                                                .setTitle("New version available")
                                                .setMessage("There is a new version available for download! Please update it to the latest version.")
                                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        final String appPackageName = getPackageName();
                                                        try {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                        } catch (ActivityNotFoundException e) {
                                                            // No store app: the store's web page opens instead.
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                        }

                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();

                                    }

                            } else {
                                Toast.makeText(MyOutputFolderactivity.this, "App is currently down for maintenance", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(MyOutputFolderactivity.this, "App is currently down for maintenance", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(MyOutputFolderactivity.this, "App is currently down for maintenance", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {
                        // After onNext this changes nothing, but it also hides the bar when the
                        // stream completes without any item.
                        progressBar.setVisibility(View.GONE);
                        
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so no callback reaches the activity after
        // it is destroyed.
        compositeDisposable.dispose();
    }
}
