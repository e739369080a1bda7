/*
 * Browses the cdel folder under external storage as a list. Tapping a folder opens it, and a long
 * press deletes a file or folder after a confirmation dialog. Every view change goes through
 * loadFiles, which rebuilds currentFiles; that new list is then handed to the adapter, which is
 * notified. Folder navigation keeps folderStack and folderDepth in step: entering a folder pushes
 * it and raises the depth, and going back pops it and lowers the depth. Each CdelFiles entry
 * carries its parent directory path in the modify-time field, and both back navigation and the
 * long-press refresh read that field to know which directory to reload.
 */
package com.obdera.accmobile.personal.activity;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.adapter.FileAdapter;
import com.obdera.accmobile.personal.bean.CdelFiles;
import com.obdera.accmobile.personal.util.FileSortUtil;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件查看
 */

public class FileViewActivity extends BaseModelActivity {

    /** 列表类型 */
    private final String prefsName = "GUGLE_FILE", listTypeKey = "LIST_TYPE";
    /** 当前页面文件 */
    private List<CdelFiles> currentFiles;
    /** 根目录 */
    private String rootPath;
    /** 当前目录 */
    private String currentPath;
    /** 文件列表 */
    private ListView fileListView;
    /** 文件适配器 */
    private FileAdapter fileAdapter;
    /** shareprefenfce */
    private SharedPreferences prefs = null;
    /**
     * Holds the folder last entered or last popped from the stack. goBack reloads the directory
     * that contains it.
     */
    private CdelFiles parentFile;
    /**
     * Lists the folders entered from the root, oldest first. Its size equals folderDepth, so the
     * top entry is at index folderDepth - 1.
     */
    private List<CdelFiles> folderStack;// 保存文件夹路径
    /** 递归深度 */
    private int folderDepth = 0;

    // 点击进入文件夹
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewClickTracker.onItemClick(this, parent, view, position, id);
            // 加载
            CdelFiles aFile = currentFiles.get(position);
            // Tapping a plain file only shows a toast; only folders change the directory.
            if (aFile.getIsFolder()) {
                parentFile = aFile;
                folderDepth++;
                folderStack.add(parentFile);
                currentPath = aFile.getFilePath();
                loadFiles(currentPath);
                // The adapter is given the list again each time because loadFiles replaces
                // currentFiles with a new object. The cast holds because loadFiles always creates
                // an ArrayList.
                fileAdapter.setFiles((ArrayList<CdelFiles>) currentFiles);
                fileAdapter.notifyDataSetChanged();
            } else {
            	ToastUtil.showCentered(context, "没有更多文件了！");
            }
        }
    };

    private void loadFiles(String path) {
        currentFiles = new ArrayList<CdelFiles>();
        // Sorting follows the list type stored in preferences, with 1 used when none is stored.
        // initPrefs must run before this, since prefs is null until then.
        List<File> files = FileSortUtil.listSortedFiles(new File(path),
                prefs.getInt(listTypeKey, 1), false);
        for (File file : files) {
            String filename = file.getName();
            int fileType = FileSortUtil.getFileType(filename);
            CdelFiles aFile = new CdelFiles();
            aFile.setFileName(filename);
            aFile.setFilePath(file.getAbsolutePath());
            // Stores the parent directory path here, not a time. goBack and the long-press handler
            // read it back to know which directory to reload.
            aFile.setFileModifytime(file.getParent());
            aFile.setIsFolder(file.isDirectory());
            // Folders get no file type, so only files carry a type from FileSortUtil.
            if (!file.isDirectory()) {
                aFile.setFiletype(fileType);
            }
            currentFiles.add(aFile);
        }
    }

    /** 初始化文件类型 */
    private void initPrefs() {
        // 文件设置相关信息(显示列表类型)
        if (prefs == null) {
            prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        }
        // 设置显示列表类型默认值
        if (-1 == prefs.getInt(listTypeKey, -1)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(listTypeKey, 1);
            edit.commit();
        }
    }

    private void showDeleteDialog(final String path) {
        final ExitDialog deleteEcd = new ExitDialog(FileViewActivity.this);
        deleteEcd.show();
        ExitDialog.ExitView view = deleteEcd.getExitView();

        view.messageView.setText("确定删除文件" + path);
        view.exitButton.setText("确定");
        view.cancelButton.setText("取消");

        view.exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Deletes the path together with its contents, then reloads the directory in
                // currentPath so the removed entry disappears from the list.
                FileUtil.deleteRecursive(path);
                deleteEcd.dismiss();
                loadFiles(currentPath);
                fileAdapter.setFiles((ArrayList<CdelFiles>) currentFiles);
                fileAdapter.notifyDataSetChanged();
            }
        });
    }

    // 长按删除文件
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            CdelFiles aFile = currentFiles.get(position);
            // Sets currentPath to the pressed item's parent, so the refresh after deletion reloads
            // the directory that held the item. Returning true consumes the press, so the item
            // click listener does not also open a folder.
            currentPath = aFile.getFileModifytime();
            showDeleteDialog(aFile.getFilePath());
            return true;
        }
    };

    private void goBack() {
        // At the root, back leaves the activity; anywhere else it climbs one level.
        if (rootPath.equals(currentPath)) {
            finish();
        } else {
            if (folderDepth > 0) {
                // 出栈，保持与深度一致
                parentFile = folderStack.remove(folderDepth - 1);
                folderDepth--;
            }
            try {
                currentPath = parentFile.getFileModifytime();
                loadFiles(currentPath);
                fileAdapter.setFiles((ArrayList<CdelFiles>) currentFiles);
                fileAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // A failure while reloading is only logged, and the list on screen is left
                // unchanged.
                Logger.error(tag, "back: " + e.getMessage());
            }
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fileviewactivity);
    }

    @Override
    protected void findViews() {
        // 查看文件列表控件
        fileListView = (ListView) findViewById(R.id.file_list_view);
        // 初始化右侧的按钮
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getTitle_text().setText("查看文件");
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/cdel";
        currentPath = rootPath;
        // 初始化shareprefence
        initPrefs();
        // 加载文件
        loadFiles(rootPath);
        // 实例化data和adapter
        fileAdapter = new FileAdapter(this);
        fileAdapter.setFiles((ArrayList<CdelFiles>) currentFiles);
        fileAdapter.notifyDataSetChanged();
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(itemClickListener);
        fileListView.setOnItemLongClickListener(itemLongClickListener);
    }
    
	@Override
    protected void loadData() {}

    @Override
    protected void setListeners() {
        // 返回按钮点事
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                goBack();
            }
        });

    }

    @Override
    protected void initData() {
        // parentFile starts as an empty entry and folderStack as an empty list. Both must exist
        // before the first tap or back press uses them.
        parentFile = new CdelFiles();
        folderStack = new ArrayList<CdelFiles>();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key to goBack, so it climbs folders the same way the title
        // button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }


}
