// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates
// in the app: the merged mapper that DataBindingUtil asks, built from the app's own mapper
// (com.iflytek.jzapp.DataBinderMapperImpl) and the mappers it collects as dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.iflytek.jzapp.DataBinderMapperImpl());
    }
}
