package app.flags;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

final class Providers {
  /** A provider that asks the given one once and then keeps its value. */
  static <T> Provider<T> memoize(Provider<T> provider) {
    final Supplier<T> memo = Suppliers.memoize(provider::get);
    return memo::get;
  }
}
