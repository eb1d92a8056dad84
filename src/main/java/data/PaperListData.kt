/*
 * Serializable item with defaulted id, text, image and link fields, a collect flag and two ad
 * flags.
 */
package data

import java.io.Serializable

data class PaperListData(var id: Int=0, var name:String="", var class_id:Int=1, var pic:String="", var url:String="", var source:String="", var preface:String="", var list_thumb_image:String="", var is_collect:Int=0, var ad_frame:Boolean=false,var load_ad_failed:Boolean=false): Serializable
