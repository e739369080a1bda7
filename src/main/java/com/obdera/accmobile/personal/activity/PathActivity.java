/*
 * Lets the user browse storage directories to pick an import folder. findViews shows the storage
 * roots through loadRootPaths. A tap descends one level and lists that folder's subfolders; the
 * back key climbs a level, or returns to the roots from depth 1. All lists share the one dirNames
 * list: at depth 0 it holds absolute root paths, deeper it holds bare folder names relative to
 * currentPath. finishWithPath saves the chosen path to AppPreferences and closes with result code
 * 200.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.adapter.PathAdapter;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StoragePathManager;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathActivity extends BaseModelActivity {


    /**
     * Absolute path of the folder being shown; empty while the root list is displayed at depth 0.
     */
    private String currentPath = "";
    /**
     * 路径显示控件
     */
    private TextView pathView;
    /**
     * 文件列表控件
     */
    private ListView fileListView;
    /**
     * 当前的目录名称集合
     */
    private List<String> dirNames;
    /**
     * 存储根路径集合
     */
    private String[] rootPaths;

    /**
     * 当前的目录深度
     */
    private int depth = 0;

    protected void setListeners() {
        fileListView.setOnItemClickListener(this.itemClickListener);
        titleBar.getLeft_button().setOnClickListener(this.backClickListener);
    }

    protected void initData() {
        // 初始化目录名称集合
        dirNames = new ArrayList();

    }

    protected void findViews() {

        // 控件初始化
        this.pathView = (TextView) findViewById(R.id.pathTextView);
        this.fileListView = (ListView) findViewById(R.id.fileListView);

        titleBar.getTitle_text().setText(R.string.import_path_tab);
        titleBar.getRight_button().setVisibility(View.GONE);
        // 初始化当前路径
        this.pathView.setText("/");

        // 列出所有根目录名称
        loadRootPaths();

    }

    protected void loadData() {

    }

    protected void release() {

    }

    protected void setContentLayout() {
        setContentView(R.layout.path_layout);
    }

    /**
     * Root paths are fetched from StoragePathManager once and cached in rootPaths, falling back to
     * StorageUtils.getSdCardPaths when none are found. Empty entries are skipped, and dirNames is
     * cleared and refilled with absolute paths before a new adapter is set.
     */
    private void loadRootPaths() {
        if (rootPaths == null)
            rootPaths = StoragePathManager.getInstance(context).getStoragePaths();

        if (rootPaths == null || rootPaths.length < 1) {
            this.rootPaths = StorageUtils.getSdCardPaths();
        }
        if (this.dirNames != null) {
            this.dirNames.clear();
        }

        for (String rootPath : rootPaths) {
            if (StringUtil2.isNotEmpty(rootPath)) {
                // From API level 19, a root that rejects a probe file is replaced by the app's
                // files/zip folder under Android/data, which is created first; if that folder
                // still does not exist, the root itself is listed.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (!StoragePathManager.canCreateFile(rootPath + "/test")) {
                        // 根目录不可写时改用应用私有目录
                        String zipPath = rootPath + "/Android/data/" + context.getPackageName() + "/files/zip";
                        FileUtil.createDir(zipPath);
                        File zipFile = new File(zipPath);
                        if (zipFile.exists()) {
                            this.dirNames.add(zipPath);
                        } else {
                            this.dirNames.add(rootPath);
                        }
                    } else {
                        this.dirNames.add(rootPath);
                    }
                } else {
                    this.dirNames.add(rootPath);
                }

            }

        }

        if (this.dirNames == null)
            return;
        PathAdapter adapter = new PathAdapter(this, dirNames);
        this.fileListView.setAdapter(adapter);
    }

    /**
     * 列表条目的单击事件监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // At depth 0 the tapped entry is already an absolute path; deeper it is joined to
        // currentPath. The level is entered only if the path is an existing directory holding at
        // least one subdirectory without a dot in its name; otherwise the tap is ignored. This
        // check does not test read or write access, which listSubDirectories does, so the next
        // list can still come out empty.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewClickTracker.onItemClick(this, parent, view, position, id);

            String nextPath = "";
            if (depth == 0) { // 根目录层
                nextPath = dirNames.get(position);
            } else {
                // 获取前进路径
                nextPath = currentPath + File.separator + dirNames.get(position);
            }

            // 判断路径是不是一个有效目录
            try {
                File file = new File(nextPath);

                if (!file.exists() || !file.isDirectory()) {
                    return;
                }

                File[] subFiles = file.listFiles();
                // listFiles gives null when the directory cannot be listed; the tap is then
                // ignored.
                if (subFiles == null)
                    return;
                for (File subFile : subFiles) {
                    if (subFile.isDirectory() && !subFile.getName().contains(".")) {
                        // currentPath and depth change only once a qualifying subfolder is found,
                        // and the break stops depth from rising more than once per tap.
                        currentPath = nextPath;
                        depth++;
                        showCurrentDirectory();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    };
    /**
     * Closes the picker without saving a path or setting a result.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);

            finish();

        }
    };

    /**
     * 刷新显示的目录列表
     */
    private void showCurrentDirectory() {
        this.pathView.setText(currentPath);
        this.fileListView.setAdapter(new PathAdapter(this, listSubDirectories()));
    }

    /**
     * 列出目录下的子目录
     */
    private List<String> listSubDirectories() {
        // Reuses the shared dirNames list, so the root entries are lost; loadRootPaths has to
        // rebuild them when going back to depth 0.
        if (!dirNames.isEmpty())
            dirNames.clear();
        File[] subFiles = new File(currentPath).listFiles();

        for (File file : subFiles) {
            // Only directories that are readable and writable and whose names contain no dot
            // anywhere are offered, which also drops hidden folders such as .cache.
            if ((!file.isDirectory()) || file.getName().contains(".") || !file.canRead()
                    || !file.canWrite())
                continue;
            dirNames.add(file.getName());
        }
        return dirNames;
    }

    /**
     * 路径选定之后，回调方法
     */
    public void finishWithPath(String path) {

        // A path with a leading slash is appended as is; anything else gets a separator first. For
        // example, with currentPath /sdcard/a, both "b" and "/b" give /sdcard/a/b.
        try {

            // 以"/"开头时直接拼接到当前路径后
            if (StringUtil2.isNotEmpty(path) && path.charAt(0) == '/') {
                path = currentPath + path;
            } else {
                path = currentPath + File.separator + path;
            }
            // 保存导入路径
            AppPreferences.getInstance2().setImportPath(path);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is set even when saving threw. The returned Intent has no extras, so the
        // caller has to read the path from AppPreferences.
        Intent data = new Intent();
        setResult(200, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed at every depth: depth 0 closes the screen, depth 1 resets to the root
        // list, and deeper levels strip the last path segment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.depth <= 0) {
                finish();
            } else if (this.depth == 1) {
                this.depth--;
                this.currentPath = "";

                this.pathView.setText("/");
                // 恢复到根路径
                loadRootPaths();
                PathAdapter adapter = new PathAdapter(PathActivity.this, dirNames);
                this.fileListView.setAdapter(adapter);
            } else {
                if (this.currentPath.contains("/")) {
                    int index = this.currentPath.lastIndexOf("/");
                    if (index > 0) {
                        try {
                            // The climb happens only when currentPath is longer than 8 characters
                            // and has a slash after index 0; otherwise the press is swallowed with
                            // no change. Example: /storage/emulated/0/DCIM becomes
                            // /storage/emulated/0, and depth drops by one.
                            if (this.currentPath.length() > 8) {
                                this.depth--;
                                this.currentPath = this.currentPath.substring(0, index);
                                showCurrentDirectory();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
