/*
 * Keeps the picked paths in one mutable list that the grid adapter shows and the delete callback
 * edits.
 */
package com.imagepicker.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.adapter.DataUtils
import app.gallery.adapter.ImageAdapter
import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity

/**
 * Shows the chosen images ("imageUriList"); × drops one, 完成 hands the rest to DataUtils, which
 * stores them under the add dialog's category and tag, and closes.
 */
class PreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_preview

    override fun initView(bundle: Bundle?) {
        // A missing extra gives an empty grid.
        val paths = intent.getStringArrayListExtra("imageUriList") ?: arrayListOf()
        val previewAdapter = ImageAdapter()
        previewAdapter.deleteListener = object : ImageAdapter.OnDeleteListener {
            override fun delete(position: Int) {
                // The list is edited in place and handed to the adapter again, so the position
                // must match the list as currently shown.
                paths.removeAt(position)
                previewAdapter.setList(paths)
            }
        }
        findViewById<RecyclerView>(R.id.preview_recycler).apply {
            layoutManager = GridLayoutManager(this@PreviewActivity, 3)
            adapter = previewAdapter
        }
        previewAdapter.setList(paths)
        findViewById<ImageView>(R.id.preview_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.preview_complete).setOnClickListener {
            // Passes only what is left after deletions; if every image was removed, an empty list
            // is passed on.
            DataUtils.addPicked(paths)
            finish()
        }
    }
}
