/*
 * Registers the app's own binding mapper with the merged mapper, so binding lookups that reach
 * this class are answered by it.
 */
package androidx.databinding;

/**
 * Written by hand in the form the data-binding compiler generates. DataBindingUtil instantiates
 * this class by name; it hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.driver.enterprise.DataBinderMapperImpl());
  }
}
