/*
 * Runs a scan screen that turns camera or typed waybill codes into a list of rows and submits each
 * new row through CallStateController. A code flows from submitCode to scanOrder, which calls
 * markExistingItem to reselect a matching row or builds one with createScanItem. addItem then puts
 * the row first, and onItemAdded hands it to uploadItem, where prepareUpload fills the request.
 * The result callback writes the real number, sub count and message back into matching rows. The
 * list object is shared with the adapter and exists only after setupRecycler, buildOperationData
 * needs scanType from the scan_type extra, the smart-scan choice is kept in CacheStore, and finish
 * returns the listed codes.
 */
package com.brivitro.operation.ui.scan.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.framework.mvvm.base.BaseViewModel
import com.app.framework.refresh.NestScrollRecyclerView
import com.app.framework.refresh.recycleritemdecoration.CommonDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.brivitro.renretia.flutter.plugin.ChannelCheckMainDelivery
import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationData
import com.brivitro.renretia.flutter.plugin.ChannelDeliveryOperationResult
import com.brivitro.framework.fastscan.ScannerView
import com.brivitro.operation.ui.scan.binder.ItemScanBinder
import com.brivitro.operation.ui.scan.binder.ItemScanModelItem
import com.brivitro.operation.ui.view.title.XLTitleBarView
import com.brivitro.operation.utils.CodeUtil
import com.brivitro.operation.utils.PdaUtil
import com.brivitro.operation.utils.RecyclerUtil
import com.brivitro.operation.utils.clickWithTrigger
import com.brivitro.operation.utils.scanLog
import com.brivitro.starunion.starKnight.R

import unnamed.BaseDialogLayout
import unnamed.CacheStore
import unnamed.CallStateController
import unnamed.CodeInputFilter
import unnamed.MessageDialog
import unnamed.OperationCallback
import java.time.format.DateTimeFormatter as TimeFormatter
import java.time.ZonedDateTime as TimeUtils
import java.time.ZoneId as TimeZoneUtils

/**
 * Shared scanner page.
 *
 * The activity keeps a list of scanned waybills, uploads every newly added
 * item through the channel bridge and offers manual waybill input.
 */
@Route(path = "/renreTia/PhoneCommonScanActivity")
open class CodeCommonScanActivity : BaseScanActivity<ViewDataBinding, BaseViewModel>() {
    /**
     * Set only by updateScanType, which prepareViews calls with the scan_type extra;
     * buildOperationData asserts it is non-null.
     */
    private var scanType: String? = null // 扫描类型
    /**
     * The same list object becomes the adapter's items, so any change here shows on screen after
     * refreshList. Newest rows sit at index 0. It is assigned in setupRecycler, and any read
     * before that throws because it is lateinit.
     */
    lateinit var data: ArrayList<ItemScanModelItem> // 数据集合
    private val adapter = MultiTypeAdapter() // 适配器
    /**
     * Gives a 24-hour timestamp with second precision for each new row.
     */
    private val timeFormatter = TimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")   // 时间转化格式化类

    /**
     * Subclasses may override these hooks to customize list behavior and the
     * handling of the native operation payload and its errors.
     */
    open fun isDuplicateAllowed(): Boolean = true

    /**
     * The default accepts every payload. addItem and prepareUpload both call it, so returning
     * false blocks both inserting a row and uploading it.
     */
    open fun validateData(data: ChannelDeliveryOperationData): Boolean {
        return true
    }

    /**
     * Called with the row and a non-empty error code before the result's fields are written back
     * into the list.
     */
    open fun onUploadError(one: ItemScanModelItem, errorCode: String) {}

    /**
     * Convert a delivery into the display model used by the list.
     */
    fun createScanItem(
        delivery: ChannelCheckMainDelivery,
        smart: Boolean,
        input: Boolean
    ): ItemScanModelItem {
        // With smart true and realDeliveryNo "R1", the row shows "R1". When smart is false or the
        // real number is empty, it shows sourceDeliveryNo. New rows always start selected, and the
        // editable flag copies isDuplicateAllowed.
        return ItemScanModelItem(
            scanCode = delivery.sourceDeliveryNo,
            realCode = delivery.realDeliveryNo,
            showCode = if (smart && !TextUtils.isEmpty(delivery.realDeliveryNo)) delivery.realDeliveryNo else delivery.sourceDeliveryNo,
            isMain = smart,
            isSelect = true,
            subOrderCount = delivery.subDeliveryCount,
            scanTime = currentTimeString(),
            isCanEditAble = this.isDuplicateAllowed(),
            isHandWriting = input
        )
    }

    /**
     * Always formats the current instant in UTC, not the device's time zone.
     */
    fun currentTimeString(): String {
        return timeFormatter.format(TimeUtils.now(TimeZoneUtils.of("UTC")))
    }

    override fun registerListener() {
        // Adds the clear-all button handler on top of the listeners the base class registers.
        super.registerListener()
        findViewById<AppCompatTextView>(R.id.buttonClearAll).clickWithTrigger {
            clearAll()
        }
    }

    /**
     * Initialize the list, adapter binder and empty-state controls once.
     * The binder notifies the activity so the bottom clear action follows the
     * list state.
     */
    fun setupRecycler() = findViewById<NestScrollRecyclerView>(R.id.recyclerView).run {
        // Applies the shared linear layout setup before adding a divider decoration.
        RecyclerUtil.configLinearRecycler(this)
        addItemDecoration(
            CommonDecoration(
                this@CodeCommonScanActivity,
                com.app.framework.R.color.refresh_divider_line,
                true
            )
        )
        // 初始化适配器
        data = ArrayList()
        // Binds the adapter to the fresh list object, so both hold the same instance from here on.
        this@CodeCommonScanActivity.adapter.items = data

        val binder = ItemScanBinder()
        // Deleting a row only refreshes the bottom bar's visibility here; it calls neither notify
        // nor upload.
        binder.withListener(object : ItemScanBinder.OnDeleteListener {
            override fun onDelete() {
                updateBottomBar()
            }
        })

        // Each ItemScanModelItem in the list is rendered by this binder.
        this@CodeCommonScanActivity.adapter.register(ItemScanModelItem::class.java, binder)
        this@CodeCommonScanActivity.findViewById<NestScrollRecyclerView>(R.id.recyclerView)
            .setAdapter(this@CodeCommonScanActivity.adapter)
    }

    override fun getContentViewId(): Int {
        // Picks the layout by whether PdaUtil reports a PDA device.
        return if (PdaUtil.isPdaDevices()) 2131492896 else 2131492897
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Both bottom bars start hidden. updateBottomBar shows the clear bar again once the list
        // has rows.
        findViewById<LinearLayout>(R.id.llBottomUpload).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llBottomClear).visibility = View.GONE

        // setupRecycler must run before any code is submitted, because submitCode ends up reading
        // the lateinit list.
        setupWriteButton()
        setupRecycler()
        setupSmartScan()
    }

    /**
     * Manual waybill entry. Several codes may be pasted at once as long as they
     * are comma separated.
     */
    fun setupWriteButton() {
        findViewById<AppCompatTextView>(R.id.tvWrite).clickWithTrigger {
            // Filled in onBind so the positive-button handler can read the text from the dialog's
            // field.
            var editContent: AppCompatEditText? = null
            val messageDialog = MessageDialog.newInstance(
                "手动输入运单号",
                "手动输入或粘贴运单号，请以“，”分割，一次最多支持10个单号"
            )
            messageDialog.setContentLayout(object : BaseDialogLayout<MessageDialog>(2131493034) {
                override fun onBind(dialog: MessageDialog, v: View?) {
                    editContent = v?.findViewById(R.id.etContent)
                    v?.findViewById<AppCompatEditText>(R.id.etContent)?.apply {
                        // Replaces any filters the field already had with this single
                        // CodeInputFilter.
                        filters = arrayOf<InputFilter>(CodeInputFilter(20, 10))
                    }
                }
            })
            messageDialog.setCancelOutside(false)
            // For empty input, the handler toasts and leaves the dialog open. The dialog is
            // dismissed only after at least one code is submitted.
            messageDialog.setPositiveButton("确定") { dialog, _ ->
                editContent?.run { text.toString() }?.let {
                    if (TextUtils.isEmpty(it)) {
                        toast("请填写运单号")
                        return@let
                    }
                    "scan immediate input:${it}".scanLog()
                    // 判断是否是多个单号
                    if (it.contains(",") || it.contains("，")) {
                        for (item in CodeUtil.getStringList(it)) {
                            submitCode(item, true)
                        }
                    } else {
                        submitCode(it, true)
                    }
                    dialog.dismiss()
                }
                return@setPositiveButton false
            }
            messageDialog.setNegativeButton("取消")
            messageDialog.show()
        }
    }

    /**
     * Smart scan is opt-in. The first enabling asks for confirmation in a
     * dialog.
     */
    fun setupSmartScan() {
        // The persisted flag restores the toggle's state each time the screen opens.
        val enabled = CacheStore.getInstance().getBoolean("isCanSmartScan", false)
        findViewById<TextView>(R.id.imageSmart)?.isSelected = enabled

        findViewById<TextView>(R.id.imageSmart)?.setOnClickListener {
            // A selected toggle means smart scan is on; a tap turns it off and saves false.
            if (findViewById<AppCompatTextView>(R.id.imageSmart).isSelected) {
                "disable smart scan".scanLog()
                findViewById<AppCompatTextView>(R.id.imageSmart).apply {
                    isSelected = !isSelected
                    CacheStore.getInstance().putBoolean(
                        "isCanSmartScan",
                        findViewById<AppCompatTextView>(R.id.imageSmart).isSelected
                    )
                }
            } else {
                // Once the explanation dialog has been shown, later taps enable smart scan at once
                // without asking.
                if (CacheStore.getInstance().getBoolean(
                        "isShowSmartDialog",
                        false
                    )
                ) {
                    findViewById<TextView>(R.id.imageSmart)?.isSelected = true
                    CacheStore.getInstance().putBoolean(
                        "isCanSmartScan",
                        findViewById<AppCompatTextView>(R.id.imageSmart).isSelected
                    )
                    return@setOnClickListener
                }
                // Saved before the dialog opens, so cancelling still counts as shown. Cancel
                // leaves smart scan off.
                CacheStore.getInstance().putBoolean("isShowSmartDialog", true)
                val messageDialog = MessageDialog.newInstance(
                    "批量扫描",
                    "批量扫描会在扫描某个子单之后，会带出同一主单下的所有子单号信息，不用逐个扫描。您是否开启此操作？"
                )
                messageDialog.setNegativeButton("取消")
                messageDialog.setCancelOutside(false)
                // Only the positive button turns the toggle on and persists true.
                messageDialog.setPositiveButton("开启") { dialog, _ ->
                    dialog.dismiss()
                    findViewById<AppCompatTextView>(R.id.imageSmart).isSelected = true
                    CacheStore.getInstance().putBoolean("isCanSmartScan", true)
                    "enable smart scan".scanLog()
                    true
                }
                messageDialog.show()
            }
        }
    }

    /**
     * Walk the existing list to avoid duplicate rows. Matching both subcodes
     * and already loaded child lists matters for batch waybills. A matching
     * row is selected when requested.
     */
    open fun markExistingItem(subOrder: String, smart: Boolean, useItem: Boolean): Boolean {
        // A row matches only when its isMain equals smart, so a main row and a plain row with the
        // same code stay separate. In smart mode, a code also matches through a main row's
        // subOrderList: scanning "S2" with a main row holding ["S1","S2"] returns true and adds no
        // row.
        var index = 0
        while (index < this.data.size) {
            val item = this.data[index]
            if (item.isMain == smart && (item.scanCode == subOrder || (smart && item.subOrderList.contains(subOrder)))) {
                if (useItem && !item.isSelect) {
                    item.isSelect = true
                    // The list is refreshed only when the selection actually changes.
                    refreshList()
                }
                return true
            }
            index++
        }
        return false
    }

    /**
     * @return 列表是否已满
     */
    fun isListFull(): Boolean {
        // 500 rows is the cap; submitCode checks it before scanning.
        return data.size >= 500
    }

    fun isSmartScanEnabled(): Boolean {
        // Reads the toggle's selected state, and gives false when the view is absent.
        return findViewById<TextView>(R.id.imageSmart)?.isSelected ?: false
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        // Rebinds every row and then syncs the clear bar with the list size.
        adapter.notifyDataSetChanged()
        updateBottomBar()
    }

    /**
     * By default a newly inserted row is uploaded at once; subclasses may change or suppress this.
     */
    open fun onItemAdded(item: ItemScanModelItem) {
        uploadItem(item)
    }

    fun updateBottomBar() {
        // The clear bar is shown only while the list has at least one row.
        if (data.isEmpty()) {
            findViewById<LinearLayout>(R.id.llBottomClear).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llBottomClear).visibility =
                View.VISIBLE
        }
    }

    /**
     * 设置当前扫码入口类型
     */
    fun updateScanType(type: String) {
        scanType = type
    }

    /**
     * A fresh request is built for each row, so concurrent uploads do not share a payload.
     */
    open fun uploadItem(one: ItemScanModelItem) {
        val param = buildOperationData()
        // prepareUpload copies the row's code, main flag and hand-written flag into the payload,
        // or stops the upload.
        if (!prepareUpload(param, one)) {
            return
        }
        one.describeSubmit().scanLog()
        CallStateController.getInstance()?.submitOperation(
            param,
            object : OperationCallback {
                override fun onResult(result: ChannelDeliveryOperationResult?) {
                    val activity = this@CodeCommonScanActivity
                    // A null result is ignored and leaves the rows unchanged.
                    result?.apply {
                        buildSubmitLog().scanLog()
                        if (!TextUtils.isEmpty(errorCode)) {
                            onUploadError(one, errorCode!!)
                        }
                        var hasModify = false
                        var index = 0
                        for (mode in activity.data) {
                            // Rows are matched on both the returned order number and the main
                            // flag, the same pairing markExistingItem uses.
                            if (mode.scanCode == deliveryOrderNo && mode.isMain == isMainOrder) {
                                hasModify = true
                                if (mode.isMain) {
                                    // Only main rows take the real number and sub count; every
                                    // matched row takes the message as its tips.
                                    if (!TextUtils.isEmpty(realDeliveryNo)) {
                                        mode.realCode = realDeliveryNo ?: ""
                                    }
                                    if (quantity != null) {
                                        mode.subOrderCount = quantity!!.toInt()
                                    }
                                }
                                // 更新结果
                                mode.tips = message
                            }
                            // Once a match is found, this counter grows for that row and every
                            // later one. A value above zero therefore means at least one row was
                            // updated.
                            if (hasModify) {
                                index++
                            }
                        }
                        // 刷新列表
                        if (index > 0) {
                            activity.refreshList()
                        }
                    }
                }
            }
        )
    }

    open fun prepareUpload(
        data: ChannelDeliveryOperationData,
        item: ItemScanModelItem
    ): Boolean {
        // Subclass validation runs first, so a rejection skips the empty-code toast.
        if (!validateData(data)) {
            return false
        }
        if (TextUtils.isEmpty(item.scanCode)) {
            toast("请先选择扫描单子")
            return false
        }

        // Mutates the caller's payload in place. uploadItem then submits that same object.
        data.deliveryNo = item.scanCode
        data.isMainOrder = item.isMain
        data.isHandWriting = item.isHandWriting
        return true
    }

    /**
     * Shared entry for both camera and manual input.
     */
    override fun submitCode(code: String, isUserInput: Boolean) {
        // When the list is full, the code is dropped with a toast and nothing is added.
        if (!isListFull()) {
            scanOrder(
                data = ChannelCheckMainDelivery(
                    sourceDeliveryNo = code,
                    realDeliveryNo = "",
                    subDeliveryCount = 0
                ),
                smart = isSmartScanEnabled(),
                input = isUserInput
            )
        } else {
            toast("扫描单号最多支持单次500单上传")
        }
        if (!isUserInput) {
            isPdaMode()
        }
        // 恢复扫描视图
        if (!isPdaMode()) {
            // In camera mode the scanner view is resumed after each code so the next scan can be
            // read.
            findViewById<ScannerView>(R.id.scanner)?.resume()
        }
    }

    open fun scanOrder(
        data: ChannelCheckMainDelivery,
        smart: Boolean,
        input: Boolean
    ): Boolean {
        // Passing true reselects a matching row, so a repeated scan reselects that row instead of
        // adding another.
        val markExisting = markExistingItem(data.sourceDeliveryNo, smart, true)
        if (!markExisting) {
            // Returns true only when a new row was created, and false when the code was already
            // listed.
            addItem(createScanItem(data, smart, input))
            return true
        }
        return false
    }

    /**
     * Insert the new item at the top of the list.
     */
    open fun addItem(item: ItemScanModelItem) {
        // 校验基础参数
        if (!validateData(buildOperationData())) {
            // Validation runs on a newly built payload, so a rejected scan leaves the list
            // untouched and nothing is uploaded.
            return
        }

        // Inserting at index 0 keeps the newest scan at the top.
        data.add(0, item)
        refreshList()
        // Called after the refresh, so the row is already visible when the upload starts.
        onItemAdded(item)
    }

    fun buildOperationData(): ChannelDeliveryOperationData {
        // Throws if the screen was opened without a scan_type extra.
        return ChannelDeliveryOperationData(scanType!!, PdaUtil.getScanTypeName())
    }

    /** Closing hands the listed codes back to the caller. */
    override fun finish() {
        // Returns every listed scanCode, newest first, under EXTRA_SCAN_LIST, whichever way the
        // screen closes.
        setResult(RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SCAN_LIST, ArrayList(data.map { it.scanCode })))
        super.finish()
    }

    open fun clearAll() {
        // Removes every row locally only; no request is sent for them.
        data.clear()
        refreshList()
    }

    override fun prepareViews() {
        super.prepareViews()
        // With no extras at all, the header text keeps its layout value. With extras but no title,
        // it is set to empty.
        intent.extras?.apply {
            getString("scan_type")?.apply {
                updateScanType(this)
            }
            getString("title")?.apply {
                findViewById<AppCompatTextView>(R.id.tvUserName).text = this
            } ?: kotlin.run {
                findViewById<AppCompatTextView>(R.id.tvUserName).text = ""
            }
        }
        // 设置标题文案
        findViewById<XLTitleBarView>(R.id.titleBar).setTitle(
            when (scanType) {
                "operating_dispatch_scan" -> {
                    "派件扫描"
                }
                "operating_air_sending_scan" -> {
                    "航空发件"
                }
                "operating_arrival_scan" -> {
                    "到件扫描"
                }
                "operating_sending_scan" -> {
                    "发件扫描"
                }
                "operating_taking_scan" -> {
                    "揽收扫描"
                }
                "operating_air_arrival_scan" -> {
                    "航空到件"
                }
                "operating_sign_scan" -> {
                    "签收扫描"
                }
                else -> {
                    "扫描"
                }
            }
        )
    }

    companion object {
        /**
         * Result key under which finish returns the list of scanned codes.
         */
        const val EXTRA_SCAN_LIST = "scan_list"
    }
}
