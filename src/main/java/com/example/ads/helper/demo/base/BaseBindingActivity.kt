/*
 * Base activity that builds a ViewBinding in onCreate and sets its root as content, which runs the
 * inherited setup sequence.
 */
package com.example.ads.helper.demo.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {
    lateinit var mBinding: VB
    override fun onCreate(savedInstanceState: Bundle?) {
        beforeCreate()
        // getLayoutResId returns null, so this call sets no content and the setContentView below
        // is the one that runs setup.
        super.onCreate(null)
        mBinding = createBinding()
        setContentView(mBinding.root)
    }

    override fun getLayoutResId(): Int? = null

    abstract fun createBinding(): VB
}
