/*
 * Measures text with a TextPaint and caches its width and font ascent, recomputing them only while
 * the flag e marks the cache stale. The listener is held through a weak reference. The anonymous
 * f_2 callback b, handed to the style object in j and l, marks the cache stale and calls the
 * listener's a(). j swaps the style, copies the listener's state into the paint's drawableState
 * and notifies the listener.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class q_2 {

  private final TextPaint a;
  private final x2.f_2 b;
  private WeakReference f;
  private x2.d_2 g;
  // true while the cached text width has to be measured again
  private boolean e;
  private float c;
  private float d;

  public interface b_2 {
    void a();

    int[] getState();

    boolean onStateChange(int[] state);
  }

  public q_2(b_2 listener) {
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    TextPaint textPaint = new TextPaint(1);
    this.a = textPaint;
    this.b = new x2.f_2() {
      @Override
      public void a(int code) {
        q_2.this.e = true;
        // The weak reference may already be cleared, so the listener is only called when still
        // reachable.
        b_2 current = (b_2) q_2.this.f.get();
        if (current != null) {
          current.a();
        }
      }

      @Override
      public void b(Typeface typeface, boolean skipUpdate) {
        // When skipUpdate is true, neither the flag nor the listener is touched.
        if (skipUpdate) {
          return;
        }
        q_2.this.e = true;
        b_2 current = (b_2) q_2.this.f.get();
        if (current != null) {
          current.a();
        }
      }
    };
    this.e = true;
    this.f = new WeakReference(null);
    i(listener);
  }

  private void h(String text) {
    // c stores the width and d the ascent; clearing e makes later g calls return the cache.
    this.c = d(text);
    this.d = c(text);
    this.e = false;
  }

  private float d(CharSequence text) {
    if (text == null) {
      return 0.0f;
    }
    return this.a.measureText(text, 0, text.length());
  }

  private float c(String text) {
    if (text == null) {
      return 0.0f;
    }
    // Ascent is negative in Android font metrics, so abs gives a positive height; the text is only
    // checked for null.
    return Math.abs(this.a.getFontMetrics().ascent);
  }

  public x2.d_2 e() {
    return this.g;
  }

  public TextPaint f() {
    return this.a;
  }

  /**
   * The cache ignores the argument while e is false: g("ab") then g("abcd") returns the width of
   * "ab" unless k(true) is called between them.
   */
  public float g(String text) {
    if (!this.e) {
      return this.c;
    }
    h(text);
    return this.c;
  }

  public void i(b_2 listener) {
    this.f = new WeakReference(listener);
  }

  public void j(x2.d_2 style, Context context) {
    // Passing the current style does nothing, while passing null clears the style and still
    // notifies the listener.
    if (this.g != style) {
      this.g = style;
      if (style != null) {
        style.o(context, this.a, this.b);
        b_2 current = (b_2) this.f.get();
        if (current != null) {
          this.a.drawableState = current.getState();
        }
        this.g.n(context, this.a, this.b);
        this.e = true;
      }
      b_2 updated = (b_2) this.f.get();
      if (updated != null) {
        updated.a();
        updated.onStateChange(updated.getState());
      }
    }
  }

  public void k(boolean dirty) {
    this.e = dirty;
  }

  public void l(Context context) {
    // Requires that j has already set a non-null style.
    this.g.n(context, this.a, this.b);
  }
}
