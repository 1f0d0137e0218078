#!/bin/bash
# Writes the placeholder sounds SoundManager names into src/main/assets/sound/: plain tones,
# mono at 8 kHz, music a few seconds long and effects well under one. Needs sox with its mp3
# support (Debian: sox libsox-fmt-mp3). -R keeps the noise and the ogg serials the same on
# every run, so the committed files only change when this script does. Run from the repo root.
set -e
out=src/main/assets/sound
mkdir -p $out
tone() { # file, then sox synth arguments
	local f=$1; shift
	sox -R -n -r 8000 -c 1 $([ "${f##*.}" = mp3 ] && echo "-C 8") $out/$f synth "$@" fade 0.01 -0 0.05 vol 0.5
}
# Music (type 0; each loops)
tone menu0.mp3 3 sine 440
tone bg0.ogg 3 sine 330
tone bg1.ogg 3 sine 392
tone bg2.ogg 3 sine 494
# Effects (type 1)
tone xuanze0.wav 0.08 sine 1000
for i in 0 1 2 3; do
	tone zidan$i.mp3 0.1 square $((800 + i * 100))
	tone bomb$i.mp3 0.$((i + 2)) brownnoise
done
tone bombskill.mp3 0.6 brownnoise
tone alarm.mp3 0.5 square 880
tone success.mp3 0.6 sine 440-880
tone fail.mp3 0.6 sine 440-220
tone addbullet.mp3 0.2 sine 660-1320
