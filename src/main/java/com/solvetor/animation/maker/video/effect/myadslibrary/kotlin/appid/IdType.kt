/*
 * Lists two ID kinds, GOOGLE and FACEBOOK, as plain constants.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid

enum class IdType {
    GOOGLE, FACEBOOK;
}
