#!/usr/bin/env bash
# Installs, where missing, what the build needs besides a JDK: Maven, Debian's aapt with the
# framework resources it links against, and unzip (the AARs are unpacked with it).
set -euo pipefail
need=()
command -v mvn >/dev/null || need+=(maven)
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
