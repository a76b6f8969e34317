/*
 * Builds the content for share flows: checkable image thumbnails, a poster with a QR code, and
 * image files handed to a share intent. addImagesToContainer adds one CheckBitmap per URL to a
 * caller-owned list, with its bitmap null until the asynchronous load succeeds.
 * getCheckedBitmapList and getCheckBitmapList later read that list and skip entries still null.
 * downloadPicBitmapLast fills a poster layout, then chains three asynchronous stages: the share
 * config, the short URL, and QR generation on a background executor. It then snapshots the layout
 * into the caller's bitmap list on the main thread. The two WX circle methods write bitmaps to
 * numbered files and collect their URIs.
 */
package com.prilavik.partner.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.animation.GlideAnimation
import com.prilavik.library_common.b.Dispatcher
import com.prilavik.library_common.bean.ShareConfigBean
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.android.framework.bean.ShareBean
import com.prilavik.partner.BaseApplication
import com.prilavik.partner.R
import com.prilavik.partner.bean.ShareBeanV2
import com.prilavik.partner.bean.CheckBitmap
import com.prilavik.partner.util.AppStorage
import com.prilavik.partner.executor.ExecutorManager
import com.prilavik.android.framework.image.ImageUtil
import com.prilavik.android.framework.image.listener.ImageBitmapListener
import com.prilavik.partner.util.IconSpanUtils
import com.prilavik.partner.util.QrCodeGenerator
import com.prilavik.partner.util.ShareUtils
import com.prilavik.partner.util.UserInfo
import com.prilavik.partner.view.CheckImageView
import com.prilavik.partner.view.FlowLayout
import com.prilavik.partner.view.LoadingDialog
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.socialize.media.UMImage
import java.io.File
import java.io.FileOutputStream

/**
 * A stateless singleton: every list, view and callback it works on comes from the caller, and
 * bitmapFactoryOpt has no backing field.
 */
@NBSInstrumented
object ShareUtil {

    /**
     * Opens the share dialog for a share of the bean's type (e.g. "vip" for an invite) with the
     * user's invite code and name.
     */
    @JvmStatic
    fun share(activity: Activity, bean: ShareBean) {
        val shareBean = ShareBeanV2.createBean()
        shareBean.results.type = bean.type
        shareBean.results.share_config.page_type = bean.type
        shareBean.results.share_config.invite_code = UserInfo.getInviteCode()
        shareBean.results.share_config.invite_name = UserInfo.getInviteName()
        ShareDialog.show(activity, shareBean)
    }

    /**
     *  添加图片视图到容器
     */
    fun addImagesToContainer(container: FlowLayout, imgUrls: List<String>, bitmaps: MutableList<CheckBitmap>,
                                   callback: CheckImageView.ICheckImageViewClickCallback, checked: Boolean) {

        // Each cell is square, with 10 dp right and bottom margins. For example, a 1080 px screen
        // at density 3 has 50 dp = 150 px, so each side is (1080 - 150) / 4 ≈ 232 px.
        val margin = DensityUtil.dp2pxSpacing(container.context, 10f)
        val width = (DensityUtil.screenWidth - DensityUtil.dp2px(container.context, 50f)) / 4

        // For an empty imgUrls the range 0..-1 is empty and nothing is added. Otherwise index ties
        // the view, its CheckBitmap and the load callback together.
        for (index in 0..imgUrls.size - 1) {
            val imageView = CheckImageView(container.context, callback, index)
            val layoutParams = FlowLayout.FlowLayoutParams(width, width)
            layoutParams.setMargins(0, 0, margin, margin)
            imageView.setLayoutParams(layoutParams)

            // Only the first thumbnail starts checked, and only when checked is true.
            if(index == 0 && checked) {
                imageView.showCheck()
            }


            // The entry is appended before loading starts, so the list order matches imgUrls.
            // bitmaps[index] in the callback reaches this entry only if bitmaps was empty when the
            // call began.
            val checkBitmap = CheckBitmap()
            checkBitmap.bitmap = null
            checkBitmap.checkBoxImg = imageView
            bitmaps.add(checkBitmap)

            // The load completes later. On failure nothing is set, so the entry keeps a null
            // bitmap and both list getters skip it.
            ImageUtil.getInstance().loadListener(container.context, imgUrls[index], object : ImageBitmapListener<Bitmap>() {
                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    bitmaps[index].bitmap = resource
                    imageView.setImageBitmap(resource)
                }
            })
            // Views are added in URL order, so view position, index and list entry stay aligned.
            container.addView(imageView)
        }
    }

    /**
     *  下载图片分享
     */
    @SuppressLint("SetTextI18n")
    fun downloadPicBitmapLast(rootView: View, callback: Dispatcher, bitmap: Bitmap, bitmaps: MutableList<Bitmap>, title: String, use_quan_price: String, deal_tpwd: String,
                                  num_iid: String, position: Int, deal_material_desc: String, deal_zk_final_price: String,
                              deal_zhuanprice: String, coupon_price: String, coupon_info: String) {


        // layout is the poster region that is later captured as a bitmap. The text and image views
        // inside it are filled first so the capture includes them.
        val dealNameTv = rootView.findViewById<TextView>(R.id.share_dialog_tuwenqr_title)
        val dealPriceTv = rootView.findViewById<TextView>(R.id.share_dialog_tuwenqr_orgprice)
        val dealImgView = rootView.findViewById<ImageView>(R.id.share_dialog_tuwenqr_img)
        val dealQrImgView = rootView.findViewById<ImageView>(R.id.share_dialog_tuwenqr_qr)
        val layout = rootView.findViewById<LinearLayout>(R.id.share_dialog_tuwenqr_all)
        val volumeLayout = rootView.findViewById<RelativeLayout>(R.id.volume_rl)
        val sellPriceTv = rootView.findViewById<TextView>(R.id.share_dialog_tuwenqr_price)
        val elementTv = rootView.findViewById<TextView>(R.id.element_tv)
        val maxTv = rootView.findViewById<TextView>(R.id.max_tv)




        IconSpanUtils.setIconText(dealNameTv, -1, title)
        dealImgView.setImageBitmap(bitmap)

        // Assigning flags sets the price paint's flags to strike-through alone instead of adding
        // to the existing ones.
        sellPriceTv.text = "在售价:¥ " + deal_zk_final_price
        val sellPricePaint = sellPriceTv.paint
        sellPricePaint.flags = Paint.STRIKE_THRU_TEXT_FLAG


        // The coupon block shows only when both strings are non-empty and the price parses above
        // zero. For example, "5" shows it and "0" hides it. A non-numeric coupon_price makes
        // toFloat throw.
        if (!TextUtils.isEmpty(coupon_price) && !TextUtils.isEmpty(coupon_info) && coupon_price.toFloat() > 0) {
            volumeLayout.visibility = View.VISIBLE

            dealPriceTv.text = "劵后价:¥ " + use_quan_price
            maxTv.text = coupon_info
            elementTv.setText("¥ " + coupon_price)
        } else {
            volumeLayout.visibility = View.GONE
            dealPriceTv.text = "折扣价:¥ " + use_quan_price
        }
        // Stage one fetches the config for "detail" and "weixin_circle". Its share_url gets
        // deal_tpwd and num_iid appended before being shortened in stage two.
        ShareUtils.requestShareConfig(rootView.context, "detail", "weixin_circle", object : Dispatcher {
            override fun onSuccess(vararg objects: Any) {
                val bean = objects[0] as ShareConfigBean
                val share = bean.getShare()
                val shareLongUrl = ShareUtils.appendInviteParams(share.share_url, deal_tpwd, num_iid)
                ShareUtils.requestShortUrl(rootView.context, shareLongUrl, object : Dispatcher {


                    override fun onSuccess(vararg objects: Any) {
                        val shortUrl = objects[0] as String
                        // QR encoding and the file write run off the main thread. The view updates
                        // are posted back to the main handler, because Android views may only be
                        // touched on the main thread.
                        ExecutorManager.getInstance().execute {
                            val width = DensityUtil.dp2px(rootView.context, 90f)
                            // The file name is fixed, so each call overwrites the previous QR
                            // image. externalCacheDir!! throws when external storage is
                            // unavailable.
                            val sdcardPath = rootView.context.externalCacheDir!!.toString() + File.separator + "hema_timeline_qr_code.jpg"
                            val result = QrCodeGenerator.getInstance(rootView.context).saveQrCode(shortUrl, width, width, null, sdcardPath)

                            // saveQrCode returning false skips the poster and reports failure.
                            BaseApplication.mainHandler.post {
                                if (result) {
                                    dealQrImgView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeFile(sdcardPath, ShareUtils.createBitmapOptions()))
                                    // The first element is dropped before the poster is inserted
                                    // at position. For example, [a, b, c] with position 1 becomes
                                    // [b, poster, c]. The list must be non-empty, and position
                                    // must be at most its size after the removal.
                                    bitmaps.removeAt(0)
                                    // The QR image is set just above, so the snapshot is taken
                                    // after the code is in the layout.
                                    val posterBitmap = ShareUtils.getViewBitmap(layout)
                                    bitmaps.add(position, posterBitmap)
                                    // onSuccess() with no arguments signals success, onFailure() signals
                                    // any failure in the three stages.
                                    callback.onSuccess()
                                } else {
                                    callback.onFailure()
                                }
                            }

                        }


                    }

                    override fun onFailure(vararg objects: Any) {
                        callback.onFailure()
                    }
                })
            }

            override fun onFailure(vararg objects: Any) {
                callback.onFailure()
            }
        })
    }

    /**
     * A new Options object on each access keeps callers from sharing one. RGB_565 uses 2 bytes per
     * pixel instead of ARGB_8888's 4 and drops alpha. inPurgeable and inInputShareable are ignored
     * from API 21.
     */
    val bitmapFactoryOpt: BitmapFactory.Options
        get() {
            val opts = BitmapFactory.Options()
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            opts.inPurgeable = true
            opts.inInputShareable = true
            return opts
        }

    /**
     * 从文件中获取bitmap对象
     */
    fun getBitmapFromFilePath(filePath: String): Bitmap {
        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, bitmapFactoryOpt)
    }

    /**
     * 从控件中获取bitmap对象
     */
    fun getBitmapFromViewDrawingCache(view: View): Bitmap {
        // buildDrawingCache must run first so that drawingCache holds the view's current
        // rendering.
        view.buildDrawingCache()
        return view.drawingCache

    }

    /**
     * 获取分享的UMimage对象
     */
    fun getUMImage(view: View): UMImage {
        // Wraps the view's cached rendering in the UMeng social library's image type.
        return UMImage(view.context, ShareUtil.getBitmapFromViewDrawingCache(view))
    }


    /**
     * 保存要分享到微信朋友圈的图片
     */
    fun shareDealWXCircle(context: Context, loadingDialog: LoadingDialog?, checkedBitmapList: List<Bitmap>, description: String) {


        // Unlike shareToWXCircle, the file writing below runs on the caller's thread.
        loadingDialog?.show()


        try {
            val intent = Intent()
            // The intent targets one fixed activity in the com.tencent.mm package instead of
            // offering a chooser.
            val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            intent.setComponent(comp)
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.type = "image/*"
            val fileUris = ArrayList<Uri>()
            var i = 0
            val size = checkedBitmapList.size
            while (i < size) {
                // The directory is checked on every pass and created, with any missing parents, if
                // absent.
                val file = File(AppStorage.imageDir)
                if (!file.exists()) {
                    file.mkdirs()
                }

                // Names count from 1, giving hema_weixin_circle_1.jpg and so on. An existing file
                // of that name is deleted, so each share overwrites the last one. The data is PNG
                // despite the .jpg name, and PNG ignores the 98 quality value.
                val fileName = "hema_weixin_circle_" + (i + 1) + ".jpg"
                val imageFile = File(AppStorage.imageDir, fileName)
                if (imageFile.exists()) {
                    imageFile.delete()
                }


                val fos = FileOutputStream(imageFile)
                checkedBitmapList[i].compress(Bitmap.CompressFormat.PNG, 98, fos)

                fos.flush()
                fos.close()

                var uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, imageFile.absolutePath, fileName, null))
                    fileUris.add(uri)

                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                } else {
                    uri = Uri.fromFile(imageFile)
                    fileUris.add(uri)

                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                }
                i++
            }
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            loadingDialog?.dismiss()
        }
    }

    /**
     * 微信朋友圈分享图片
     */
    fun shareToWXCircle(context: Context, loadingDialog: LoadingDialog?, checkedBitmapList: List<Bitmap>, description: String) {

        loadingDialog?.show()
        // All file writing and the activity launch run on the executor, so the caller returns at
        // once.
        ExecutorManager.getInstance().execute(Runnable {
            try {
                val intent = Intent()
                val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
                intent.setComponent(comp)
                // ACTION_SEND carries a single stream, so only the first written file is attached.
                // The description text goes in the "Kdescription" extra.
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                val fileUris = ArrayList<Uri>()
                var i = 0
                val size = checkedBitmapList.size
                while (i < size) {
                    val file = File(AppStorage.imageDir)
                    if (!file.exists()) {
                        file.mkdirs()
                    }

                    val fileName = "hema_weixin_circle_" + (i + 1) + ".jpg"
                    val imageFile = File(AppStorage.imageDir, fileName)
                    if (imageFile.exists()) {
                        imageFile.delete()
                    }


                    val fos = FileOutputStream(imageFile)
                    checkedBitmapList[i].compress(Bitmap.CompressFormat.PNG, 98, fos)

                    fos.flush()
                    fos.close()

                    var uri: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, imageFile.absolutePath, fileName, null))
                        fileUris.add(uri)

                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    } else {
                        uri = Uri.fromFile(imageFile)
                        fileUris.add(uri)

                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                    i++
                }
                // An empty bitmap list writes nothing and starts no activity.
                if (fileUris.size > 0) {
                    intent.putExtra(Intent.EXTRA_STREAM, fileUris[0])
                    intent.putExtra("Kdescription", description)
                    // If no activity matches the component, startActivity throws and the catch
                    // block dismisses the dialog.
                    context.startActivity(intent)
                }

                loadingDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                loadingDialog?.dismiss()
            }
        })



    }

    /**
     *
     *  选择部分图片
     */
    fun getCheckedBitmapList(checkBitmapList: List<CheckBitmap>): List<Bitmap> {
        // Keeps list order and takes only checked entries whose image has loaded. For example, A
        // (checked, loaded), B (checked, still null) and C (unchecked) give [A].
        val checkedBitmapList = ArrayList<Bitmap>()
        for (i in checkBitmapList.indices) {
            val checkImage = checkBitmapList[i].checkBoxImg

            if (checkImage.isChecked() && checkBitmapList[i].bitmap != null) {

                checkedBitmapList.add(checkBitmapList[i].bitmap)
            }
        }

        return checkedBitmapList
    }

    /**
     *
     *  拿全部图片
     */
    fun getCheckBitmapList(checkBitmapList: List<CheckBitmap>): List<Bitmap> {
        // Same as getCheckedBitmapList but ignores the check state: every loaded bitmap is
        // returned, in order.
        val checkedBitmapList = ArrayList<Bitmap>()
        for (i in checkBitmapList.indices) {

            if (checkBitmapList[i].bitmap != null) {

                checkedBitmapList.add(checkBitmapList[i].bitmap)
            }
        }

        return checkedBitmapList
    }


}
