/*
 * Subclasses JCommonService unchanged; all behaviour is inherited from it.
 */
package com.brivitro.operation.push

import cn.jpush.android.service.JCommonService

class PushService:JCommonService()
