# Run by Maven in process-sources: unpacks the AARs into target/classes, makes R and the resource
# apk with aapt, and tells Robolectric where they are.
set -e
cd target
mkdir -p r test-classes/com/android/tools
s= p=com.zm.sport_zy
for f in dependency/*.aar; do
  a=${f%.aar}; unzip -qo $f -d $a; unzip -qo $a/classes.jar -d classes
  [ -d $a/res ] && s="$s -S $a/res"
  [ -s $a/R.txt ] && p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml)
done
grep -rl '<id ' dependency/*/res | xargs -r sed -i 's/<id /<item type="id" /'
m=$PWD/../src/main/AndroidManifest.xml
aapt p -f -m --auto-add-overlay --extra-packages $p -I /usr/share/android-framework-res/framework-res.apk -M $m -S ../src/main/res $s -J r -F res.apk
javac -d classes $(find r -name R.java)
printf "android_resource_apk=$PWD/res.apk\nandroid_merged_manifest=$m\n" > test-classes/com/android/tools/test_config.properties
