package com.valrinix.romulus;

class ResetAction {
}
