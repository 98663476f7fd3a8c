// The app's androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates in
// the app (written by hand here, as no annotation processor runs): the merged mapper that
// DataBindingUtil asks, built from the app's own mapper (com.iflytek.jzapp.DataBinderMapperImpl).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.iflytek.jzapp.DataBinderMapperImpl());
    }
}
