# Run by pom.xml at generate-sources, from the project root: unpacks the AARs, puts their classes on the
# class path, builds one resource table (R for the app and every library package) and tells Robolectric
# where the manifest and the resource APK are.
set -e
# 1. unpack each AAR that copy-dependencies put into target/aar
for f in target/aar/*.aar; do d=${f%.aar}; [ -d $d ] || (mkdir -p $d && cd $d && unzip -q ../$(basename $f)); done
# the refresh-layout and rxlifecycle-components AARs were compiled against the old support library: point them at AndroidX
for j in target/aar/refresh-*/classes.jar target/aar/rxlifecycle-components-*/classes.jar; do [ -f $j.orig ] || (cp $j $j.orig && python3 tools/jetify.py $j); done
# 2. make the AARs' values XML readable for aapt v1 (written for aapt2)
python3 tools/aar-res-for-aapt1.py
# 3. the AARs' classes (and their libs/*.jar) go into target/classes
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
S=""; P=""
for d in target/aar/*/; do d=${d%/}
  [ -f $d/classes.jar ] && (cd target/classes && unzip -q -o ../../$d/classes.jar -x 'META-INF/*')
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd target/classes && unzip -q -o ../../$j -x 'META-INF/*'); done
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
# 4. one resource table for the app and every library: R.java for each package (same ids), and the resource APK
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages ${P#:}:com.iflytek.realtime:com.iflytek.voicedemo \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
# 5. tell Robolectric where the manifest and the resource APK are (binary resources, its default mode)
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=target/app.ap_\nandroid_custom_package=com.iflytek.jzapp\n' \
  > target/test-classes/com/android/tools/test_config.properties
