/*
 * Declares an empty AppCompatActivity subclass with no members or behaviour.
 */
package com.valtelor.eraser.remover.photo.layers.editor.activitys

import androidx.appcompat.app.AppCompatActivity

class EraserActivity : AppCompatActivity()
